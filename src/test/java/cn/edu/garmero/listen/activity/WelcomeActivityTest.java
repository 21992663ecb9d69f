package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.AppPreferences;
import server.StubServer;

/** The older splash screen: it prepares the data, then opens the guide on a first launch, else the current tasks. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppPreferences.clearAccountData(app);
    }

    @After
    public void tearDown() {
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    private String nextScreen() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(welcome).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertTrue("the splash screen opened nothing", next != null);
        assertTrue(welcome.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void aFirstLaunchOpensTheGuide() throws Exception {
        assertEquals(GuideActivity.class.getName(), nextScreen());
    }

    @Test
    public void aLoggedInUserWithoutAnIdGetsItBackAndGoesToTheCurrentTasks() throws Exception {
        OldScreensTestSupport.registerThroughLoginScreen("welcome@example.com", "secret1");
        int userId = AppPreferences.getUserId(app);
        assertNotEquals(-1, userId);
        new AppPreferences(app).setUserId(-1);
        AppPreferences.setFirstLaunch(app, false);

        assertEquals(CurrentTaskActivity.class.getName(), nextScreen());
        assertTrue(OldScreensTestSupport.runUntil(() -> AppPreferences.getUserId(app) == userId));
    }
}
