/*
 * Drives the nickname and phone-binding screens under Robolectric against a stub server, with a
 * newly registered account logged in before each test. Each test fills a screen's fields and
 * clicks its button. It then pumps the main looper through OldScreensTestSupport.runUntil until
 * the reply is handled, and checks what AppPreferences stored. setUp must point ApiUrls at the
 * server before registering, because registration itself goes over the network. tearDown clears
 * the base URL and stops the server so the next test starts clean.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.AppPreferences;
import server.StubServer;

/** The account page's nickname and phone screens, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNickNameActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Registers through the real login screen so a token is held before the account screens
        // open; setUp fails with an AssertionError if that screen has not finished within the 10 s
        // wait.
        OldScreensTestSupport.registerThroughLoginScreen("nick@example.com", "secret12");
    }

    @After
    public void tearDown() {
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    @Test
    public void aNewNicknameIsSavedAfterTheServerTakesIt() throws Exception {
        final ChangeNickNameActivity a = Robolectric.buildActivity(ChangeNickNameActivity.class,
                new Intent(app, ChangeNickNameActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.et_word_activity_change_nickname_edit)).setText("听力达人");
        a.findViewById(R.id.btn_word_activity_change_nickname_confirm).performClick();

        // The screen finishing is taken as the server having accepted the nickname; runUntil
        // returns false after 10 s if it does not.
        assertTrue(OldScreensTestSupport.runUntil(a::isFinishing));
        // Checks that the new nickname reached local preferences, not only the server.
        assertEquals("听力达人", AppPreferences.getNickName(app));
    }

    @Test
    public void aPhoneIsBoundWithTheTextedCodeAndNotWithAWrongOne() throws Exception {
        final TelActivity a = Robolectric.buildActivity(TelActivity.class, new Intent(app, TelActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800138000");
        a.findViewById(R.id.btn_send_verify).performClick();
        // Waits for the toast reporting the code was sent; only after it has the server a code
        // recorded for this number.
        assertTrue(OldScreensTestSupport.runUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast())));

        // Reads the code the stub server issued for this number, as the user would read it from
        // the text message.
        String code = server.lastCode("13800138000");
        // Picks a code sure to differ from the real one: 1111 if the real code is 0000, otherwise
        // 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        ((EditText) a.findViewById(R.id.et_code)).setText(wrong);
        a.findViewById(R.id.btn_finish).performClick();
        assertTrue(OldScreensTestSupport.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A rejected code must leave no mobile number stored.
        assertNull(AppPreferences.getMobile(app));

        ((EditText) a.findViewById(R.id.et_code)).setText(code);
        a.findViewById(R.id.btn_finish).performClick();
        assertTrue(OldScreensTestSupport.runUntil(a::isFinishing));
        // Only the correct code binds the number, which is then stored.
        assertEquals("13800138000", AppPreferences.getMobile(app));
    }
}
