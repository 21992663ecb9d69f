/*
 * Walks the app's first launch the way a user would, against a stub server set up for each test.
 * firstStart does the whole sequence: the Welcome privacy and permission dialogs, the guide pager,
 * the study level pick, and finally MainActivity with its recommend tab filled. Each step waits
 * for the intent the previous screen starts and builds the next activity from it. The other tests
 * begin from that home screen. firstStart stores its MainActivity controller in home, which the
 * night mode test reads again after the switch. Screens and their texts are printed as a trace
 * while the test runs.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem0Fragment;
import cn.edu.garmero.listen.mvp.ui.view.extensive.RecommendListView;
import server.StubServer;

/**
 * Starts the app from its launcher with the stand-in server running, and goes where a user goes:
 * privacy → permissions → guide → study preference → home. Prints each screen it passes and what
 * the home screen shows (README "Starting the app").
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    private StubServer server;
    /**
     * Set only by firstStart. It holds the controller rather than the activity so that home.get()
     * can return the current instance after a recreate.
     */
    private ActivityController<MainActivity> home;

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

    @Test
    public void firstStartGoesThroughPrivacyGuideAndPreferenceToTheFilledRecommendTab() {
        MainActivity main = firstStart();

        ViewGroup recommend = main.findViewById(R.id.extensive_listening_item0_container);
        List<String> texts = texts(recommend);
        print("首页 泛听/推荐: " + texts);
        assertTrue(texts.toString(), texts.contains("推荐专辑"));
        assertTrue(texts.toString(), texts.toString().contains("Morning News"));
        // 新装还没学过：文章不带学习标记
        assertFalse(texts.toString(), texts.contains("已学") || texts.contains("已完成") || texts.contains("进行中"));
    }

    @Test
    public void secondStartGoesStraightToMain() {
        // The first run stores the privacy agreement and preference. A second launch in the same
        // application must then skip all dialogs.
        firstStart();

        print("-- second start --");
        ActivityController<WelcomeActivity> welcome = launch();
        assertTrue("no dialog on a second start", ShadowDialog.getLatestDialog() == null
                || !ShadowDialog.getLatestDialog().isShowing());
        Intent next = waitForNextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void refusingPrivacyLeavesTheApp() {
        ActivityController<WelcomeActivity> welcome = launch();
        AlertDialog privacy = latestAlert();
        privacy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling 3 seconds of looper time lets any delayed start run. Refusing must still start
        // nothing.
        idle(3000);

        assertTrue(welcome.get().isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void intensiveTabShowsTodaysTasks() {
        MainActivity main = firstStart();

        main.findViewById(R.id.main_bottom_tab1).performClick();
        idle(500);
        IntensiveListeningItem0Fragment tasks = null;
        // The tasks page is a child fragment, so the search looks inside each visible top-level
        // fragment's own fragment manager.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof IntensiveListeningItem0Fragment) {
                        tasks = (IntensiveListeningItem0Fragment) child;
                    }
                }
            }
        }
        assertNotNull("today's tasks page is showing", tasks);
        List<String> texts = texts((ViewGroup) tasks.getView());
        print("首页 精听/任务: " + texts);
        assertTrue(texts.toString(), texts.contains("学习新文章"));
        assertTrue(texts.toString(), texts.contains("复习听力词汇"));
        assertTrue(texts.toString(), texts.contains("复习文章"));
        assertTrue(texts.toString(), texts.contains("0个单词"));
    }

    @Test
    public void nightSwitchKeepsHomeUpInTheNewMode() {
        MainActivity main = firstStart();

        // Each click toggles the mode: the first round turns night on, the second turns it back
        // off.
        for (boolean night : new boolean[]{true, false}) {
            main.findViewById(R.id.main_drawer_night_switch).performClick();
            idle(500);
            // The mode change can recreate MainActivity, so the instance is fetched from the
            // controller again after each switch.
            main = home.get();
            print("夜间模式 " + night + ": " + texts(main.findViewById(R.id.main_center_title_layout)));
            assertFalse(main.isFinishing());
            assertEquals(night, ((SwitchCompat) main.findViewById(R.id.main_drawer_night_switch)).isChecked());
            // The night bit of the configuration's uiMode must match the switch. For example, in
            // the first round uiMode & UI_MODE_NIGHT_MASK must equal UI_MODE_NIGHT_YES.
            assertEquals(night, (main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES);
        }
    }

    @Test
    public void eachRecommendAlbumListShowsItsAlbumsAndATapOpensOne() {
        MainActivity main = firstStart();

        ViewGroup recommend = main.findViewById(R.id.extensive_listening_item0_container);
        idle(500);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recommend.getChildCount(); i++) {
            // Only RecommendListView children are album lists. Other children of the container are
            // skipped, and each list's title is collected for the order check at the end.
            if (recommend.getChildAt(i) instanceof RecommendListView) {
                ViewGroup list = (ViewGroup) recommend.getChildAt(i);
                titles.add(((TextView) list.findViewById(R.id.recommend_items_list_title)).getText().toString());
                RecyclerView albums = list.findViewById(R.id.recommend_items_list_container);
                // Album rows bind after their data arrives, so the test waits until the first
                // adapter position has a view holder.
                waitUntil(() -> albums.findViewHolderForAdapterPosition(0) != null, titles + " albums");
                ViewGroup row = (ViewGroup) albums.findViewHolderForAdapterPosition(0).itemView;
                print(titles.get(titles.size() - 1) + ": " + albums.getAdapter().getItemCount() + " 个专辑，第一个 " + texts(row));
                row.performClick();
                Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(AlbumDetailActivity.class.getName(), open.getComponent().getClassName());
                // The opened album's albumBean extra must contain the first visible text of the
                // tapped row.
                assertTrue(open.getStringExtra("albumBean"), open.getStringExtra("albumBean").contains(texts(row).get(0)));
            }
        }
        assertEquals("[推荐专辑, 新闻, 故事, 校园]", titles.toString());
    }

    @Test
    public void backPressedTwiceLeavesHome() {
        MainActivity main = firstStart();

        // The first back press only shows the toast and keeps home open. The second one finishes
        // it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一下退出", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Welcome → privacy agreed → permissions → Guide → study preference → Main (recommend loaded). */
    private MainActivity firstStart() {
        ActivityController<WelcomeActivity> welcome = launch();
        AlertDialog privacy = latestAlert();
        print("启动页 WelcomeActivity: 隐私政策 → 同意");
        // After privacy is agreed, idling 100 ms lets the second dialog appear. The identity check
        // confirms that a different dialog, the permission notice, is now the latest.
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        AlertDialog permission = latestAlert();
        assertFalse(privacy == permission);
        print("启动页 WelcomeActivity: 权限说明 → 知道了");
        permission.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = waitForNextScreen();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pages = guide.findViewById(R.id.guide_view_pager);
        View start = guide.findViewById(R.id.guide_start_btn);
        print("引导页 GuideActivity: " + pages.getAdapter().getCount() + " 页");
        // The start button stays hidden until the pager reaches its last page.
        assertEquals(View.GONE, start.getVisibility());
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        next = waitForNextScreen();
        assertEquals(ChooseStudyPreferenceActivity.class.getName(), next.getComponent().getClassName());
        ChooseStudyPreferenceActivity choose = Robolectric.buildActivity(ChooseStudyPreferenceActivity.class, next).setup().get();
        // Idling lets the level list fill so that a view holder exists at position 0.
        idle(100);
        RecyclerView levels = choose.findViewById(R.id.choose_study_preference_recycler_view);
        View sure = choose.findViewById(R.id.choose_study_preference_sure_btn);
        assertFalse("confirm is off until a level is picked", sure.isEnabled());
        View first = levels.findViewHolderForAdapterPosition(0).itemView;
        print("学习偏好 ChooseStudyPreferenceActivity: " + levels.getAdapter().getItemCount() + " 个水平，选 " + texts((ViewGroup) first));
        first.performClick();
        assertTrue(sure.isEnabled());
        sure.performClick();

        next = waitForNextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept in home so that other tests can reach the activity again after it
        // is recreated.
        home = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = home.get();
        final ViewGroup recommend = main.findViewById(R.id.extensive_listening_item0_container);
        waitUntil(() -> texts(recommend).contains("推荐专辑"), "the recommend tab to fill");
        print("首页 MainActivity: 标题栏 " + texts(main.findViewById(R.id.main_center_title_layout))
                + "，底栏 " + texts((ViewGroup) main.findViewById(R.id.main_bottom_tab0).getParent()));
        return main;
    }

    private ActivityController<WelcomeActivity> launch() {
        // Before starting, the test checks that the package's MAIN/LAUNCHER entry resolves to
        // WelcomeActivity. This way the test starts from the same screen a device launcher would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
        assertEquals("the launcher is WelcomeActivity", WelcomeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
                        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                                .setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0)
                        .activityInfo.name);
        print("启动 " + WelcomeActivity.class.getSimpleName());
        return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
    }

    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is both an AlertDialog and showing.
        assertTrue("a dialog shows", dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /** Lets the splash delay and background work run until a screen starts another one. */
    private static Intent waitForNextScreen() {
        final Intent[] next = new Intent[1];
        // the platform's permission request (no component) is not a screen of the app
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null, "the next screen");
        print("→ " + next[0].getComponent().getShortClassName());
        return next[0];
    }

    private static void waitUntil(BooleanSupplier condition, String what) {
        // Polls for up to 15 seconds. Each round advances the main looper by 100 ms, running
        // delayed tasks that fall in that window, then sleeps 20 ms for background threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again instead of being swallowed, and the loop keeps
                // polling.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void idle(long millis) {
        // This advances the main looper's clock by the given time and runs tasks that come due, so
        // splash delays pass without waiting in real time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static List<String> texts(ViewGroup root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views that are not VISIBLE are skipped along with their whole subtree. texts therefore
        // lists only what a user would see, in depth-first order.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out, and the rest are trimmed before they are compared.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void print(String line) {
        // Every trace line starts with "[start]" so the walk-through can be picked out of the test
        // output.
        System.out.println("[start] " + line);
    }
}
