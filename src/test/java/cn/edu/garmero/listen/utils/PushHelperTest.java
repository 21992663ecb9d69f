/*
 * Feeds a push message to the click handler that PushHelper installs on the push agent, then
 * follows the intents it causes. The handler is installed on another thread, so appClickHandler
 * polls the agent until the installed handler's class name starts with PushHelper's. The handler's
 * activity start may be posted, so nextStarted idles the main looper between polls. The Main
 * intent is then used to build MainActivity, which is expected to start the album screen for the
 * album the message names.
 */
package cn.edu.garmero.listen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.UmengPushBean;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumDetailActivity;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;

/**
 * A push message as the user taps it: the click handler PushHelper gives the push agent opens Main
 * with the message, and Main opens what it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    /**
     * Matching on the class-name prefix also accepts nested or anonymous classes declared inside
     * PushHelper. Polling gives up after about 4 seconds.
     */
    private static UmengNotificationClickHandler appClickHandler(App app) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            UHandler handler = PushAgent.getInstance(app).getNotificationClickHandler();
            // PushHelper sets its own handler on an io thread
            if (handler != null && handler.getClass().getName().startsWith(PushHelper.class.getName())) {
                return (UmengNotificationClickHandler) handler;
            }
            Thread.sleep(20);
        }
        fail("PushHelper set no click handler");
        return null;
    }

    private static Intent nextStarted(App app) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Idling first lets a start posted to the main looper run before the next started
            // activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        fail("nothing started");
        return null;
    }

    @Test
    public void albumPushOpensMainWithTheMessageAndMainOpensTheAlbum() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        AppHolder holder = app.getAppComponent().getAppHolder();
        holder.appPreference.setStudyStage(1); // a study stage is chosen: the app is set up
        PushHelper.setupClickHandler(app, holder);
        // The extra block is what ends up in UmengPushBean: type "2" and albumId "11" come back as
        // 2 and 11 below.
        UMessage message = new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"notification\","
                + "\"body\":{\"after_open\":\"go_custom\",\"custom\":\"\",\"title\":\"新专辑\",\"text\":\"新专辑上线\"},"
                + "\"extra\":{\"type\":\"2\",\"albumId\":\"11\"}}"));
        // Called directly, as the agent would call it for a tapped message whose after_open is
        // go_custom.
        appClickHandler(app).dealWithCustomAction(app, message);

        Intent main = nextStarted(app);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("openUmengPush", false));
        // The message travels to Main as a JSON string extra, decoded here with the app's own
        // Gson.
        UmengPushBean bean = holder.gson.fromJson(main.getStringExtra("umengPushBean"), UmengPushBean.class);
        assertEquals(2, bean.getType());
        assertEquals(11L, bean.getAlbumId());

        // setup() runs Main through create, start and resume, so it acts on the push extras during
        // startup. The album start is then recorded on Main's shadow.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent album = shadowOf(mainActivity).getNextStartedActivity();
        assertNotNull(album);
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(11L, album.getLongExtra("albumId", 0));
    }
}
