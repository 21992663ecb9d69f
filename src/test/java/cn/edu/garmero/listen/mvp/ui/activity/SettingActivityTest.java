/*
 * Drives the settings screen in Robolectric against a stub server that is started for each test.
 * Most tests open SettingActivity, force its RecyclerView through a layout pass, and click the row
 * whose subtree holds a given title. They then follow the started intent by building the next
 * activity from it. Started intents are taken one at a time from the shadow's queue, so each
 * nextStarted call reads the screen started most recently since the last read.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.SettingDisclaimerActivity;
import cn.edu.garmero.listen.api.ApiUrls;
import server.StubServer;

/**
 * The settings screen as a user drives it: rows of the list, the About screen and its disclaimer,
 * the privacy page, the version check against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, so its list adapter is in place.
     */
    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Lays the list out and returns the row whose title is the text. */
    private static View row(RecyclerView list, String title) {
        // A RecyclerView creates no rows until it is measured and laid out. The 5000 px height
        // gives room for every row of the list to be bound, so any title can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), title)) {
                return list.getChildAt(i);
            }
        }
        // fail throws, so the return after it is never reached; it exists only so the method
        // compiles.
        fail("no row " + title);
        return null;
    }

    /**
     * Searches depth first. contentEquals compares the title with whatever CharSequence the
     * TextView holds, spanned or plain.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Intent nextStarted(Activity activity) {
        // Reading the next started intent removes it from the queue, so a later call sees only
        // screens started afterwards.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Idles the main looper until the toast shows (the cache is cleared on an io thread). */
    private static void waitForToast(String text) throws InterruptedException {
        // Waits up to about 200 rounds of 20 ms. Each round idles the main looper so a result
        // posted back from another thread can show its toast before the check.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (text.equals(ShadowToast.getTextOfLatestToast())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerOpensSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_drawer_settings).performClick();
        Intent settings = nextStarted(main);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        assertNotNull(row(activity.listView, "清除缓存"));
    }

    @Test
    public void clearCacheAsksThenClears() throws Exception {
        SettingActivity settings = openSettings();
        // The cache object must be injected, or the clear action below would have nothing to act
        // on.
        assertNotNull(settings.rxCache);
        row(settings.listView, "清除缓存").performClick();
        // The row first asks for confirmation in an AlertDialog. Only the positive button starts
        // the clearing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("缓存已清理完毕");
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheDisclaimer() {
        SettingActivity settings = openSettings();
        row(settings.listView, "关于我们").performClick();
        Intent about = nextStarted(settings);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // Only the prefix is checked, because the version number comes from the build.
        assertTrue(aboutActivity.versionTv.getText().toString().startsWith("版本 v"));
        aboutActivity.findViewById(R.id.about_disclaimer_tv).performClick();
        Intent disclaimer = nextStarted(aboutActivity);
        assertEquals(SettingDisclaimerActivity.class.getName(), disclaimer.getComponent().getClassName());

        Activity disclaimerActivity = Robolectric.buildActivity(SettingDisclaimerActivity.class, disclaimer).setup().get();
        TextView first = disclaimerActivity.findViewById(R.id.disclaimer_0);
        // The first paragraph must show the disclaimer_0 string resource unchanged.
        assertEquals(disclaimerActivity.getString(R.string.disclaimer_0), first.getText().toString());
    }

    @Test
    public void privacyPageOpensWithItsTitle() throws Exception {
        SettingActivity settings = openSettings();
        row(settings.listView, "隐私政策").performClick();
        Intent web = nextStarted(settings);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());

        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        TextView title = page.findViewById(R.id.base_toolbar_title);
        assertEquals("隐私政策", title.getText().toString());
        // Robolectric's WebView loads nothing. The shadow only records the last URL it was given,
        // so the test checks the path.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.endsWith("web/privacy.html"));
        // the server serves that page, under the same title
        try (InputStream in = new URL(server.baseUrl() + "web/privacy.html").openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body as one token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("<title>隐私政策</title>"));
        }
    }

    @Test
    public void pageWithoutATitleTakesThePageTitleAndHidesTheBarWhenLoaded() {
        SettingActivity settings = openSettings();
        // openUrlIfHttp is given no title, so the WebActivity it starts has to take its title from
        // the page.
        cn.edu.garmero.listen.utils.AppNavigator.openUrlIfHttp(settings, server.baseUrl() + "web/protocol.html");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, nextStarted(settings)).setup().get();
        // The page never really loads here, so the test calls the WebView's chrome client directly
        // with progress and title events.
        android.webkit.WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        chrome.onProgressChanged(page.webView, 40);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertEquals(40, page.progressBar.getProgress());
        chrome.onReceivedTitle(page.webView, "用户协议");
        chrome.onProgressChanged(page.webView, 100);
        // Progress 100 counts as loaded and hides the bar. Before that, progress 40 kept it
        // visible at that value.
        assertEquals(View.INVISIBLE, page.progressBar.getVisibility());
        TextView title = page.findViewById(R.id.base_toolbar_title);
        assertEquals("用户协议", title.getText().toString());
    }

    @Test
    public void versionCheckReportsWhatTheServerSays() {
        SettingActivity settings = openSettings();
        // The assertion follows the click with no looper idling in between.
        row(settings.listView, "检查更新").performClick();
        // the server's newVersion is this build's version code (71)
        assertEquals("当前版本为最新版", ShadowToast.getTextOfLatestToast());
    }
}
