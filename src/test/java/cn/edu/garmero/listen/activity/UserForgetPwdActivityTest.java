/*
 * Drives the password reset through its three screens against a local StubServer: the email form,
 * the code form and the new-password form. Each screen is built from the Intent the previous one
 * started, and the test finishes by logging in with the new password. setUp starts the server on
 * port 0, points ApiUrls at it and registers EMAIL through the login screen. It then clears the
 * saved account data, so each test begins logged out with a known account. tearDown sets the base
 * URL back to null and stops the server.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import cn.edu.garmero.listen.fragment.login.LoginType;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserForgetPwdActivityTest {
    private static final String EMAIL = "forgetful@example.com";
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        OldScreensTestSupport.registerThroughLoginScreen(EMAIL, "oldpass1");
        AppPreferences.clearAccountData(app);
    }

    @After
    public void tearDown() {
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    /**
     * Polls through OldScreensTestSupport.runUntil until the activity has started another one. The
     * one-element array lets the lambda store the Intent it found, since a lambda can only capture
     * effectively final locals. If the wait ends without a start, next[0] is still null, which the
     * callers' assertNotNull catches. getNextStartedActivity takes the Intent off Robolectric's
     * list, so a second read would see null.
     */
    private static Intent waitForNextActivity(final Activity from) throws InterruptedException {
        final Intent[] next = new Intent[1];
        OldScreensTestSupport.runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void threeScreensResetThePasswordWithTheServersCode() throws Exception {
        // as the login form's "忘记密码" opens it
        UserForgetPwdActivity forget = Robolectric.buildActivity(UserForgetPwdActivity.class,
                new Intent(app, UserForgetPwdActivity.class)).setup().get();
        ((EditText) forget.findViewById(R.id.email)).setText(EMAIL);
        // The next activity is polled for rather than read at once, so a start that only follows a
        // server reply is still seen.
        forget.findViewById(R.id.next).performClick();
        Intent toConfirm = waitForNextActivity(forget);
        assertNotNull(toConfirm);
        assertEquals(UserChangePwdConfirmCodeActivity.class.getName(), toConfirm.getComponent().getClassName());

        // Built from the Intent the email screen produced, so it carries whatever extras that
        // screen put in. The code typed is the one the server last issued for EMAIL, so the test
        // needs no fixed code.
        UserChangePwdConfirmCodeActivity confirm = Robolectric.buildActivity(UserChangePwdConfirmCodeActivity.class, toConfirm).setup().get();
        ((EditText) confirm.findViewById(R.id.code)).setText(server.lastCode(EMAIL));
        confirm.findViewById(R.id.submit).performClick();
        Intent toReset = waitForNextActivity(confirm);
        assertNotNull(toReset);
        assertEquals(UserChangePwdWithCodeActivity.class.getName(), toReset.getComponent().getClassName());

        final UserChangePwdWithCodeActivity reset = Robolectric.buildActivity(UserChangePwdWithCodeActivity.class, toReset).setup().get();
        ((EditText) reset.findViewById(R.id.newPwd)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.confirmPwd)).setText("newpass1");
        reset.findViewById(R.id.submit).performClick();
        // Success on the reset screen is judged only by the activity finishing. assertTrue relies
        // on runUntil returning whether the condition came true in time.
        assertTrue(OldScreensTestSupport.runUntil(reset::isFinishing));

        // the new password now logs in
        Intent intent = new Intent(app, LoginActivity.class);
        // The login screen is opened with the LoginType.LOGIN.value under the loginType extra, the
        // same key and value the test uses to reach its log-in form.
        intent.putExtra("loginType", LoginType.LOGIN.value);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.login_pwd)).setText("newpass1");
        login.findViewById(R.id.login_submit).performClick();
        // The login screen finishing after newpass1 is the proof that the server stored the new
        // password; the old one is not tried.
        assertTrue(OldScreensTestSupport.runUntil(login::isFinishing));
    }

    @Test
    public void aWrongCodeStaysOnTheCodeScreen() throws Exception {
        // The code screen is opened directly with only an email extra. No reset code has been
        // requested in this test, so 99999 is not one the server issued.
        Intent intent = new Intent(app, UserChangePwdConfirmCodeActivity.class);
        intent.putExtra("email", EMAIL);
        final UserChangePwdConfirmCodeActivity confirm = Robolectric.buildActivity(UserChangePwdConfirmCodeActivity.class, intent).setup().get();
        ((EditText) confirm.findViewById(R.id.code)).setText("99999");
        confirm.findViewById(R.id.submit).performClick();

        // The toast is waited for, since it may only appear after the server answers. The two
        // checks after it show the screen neither finished nor started another activity.
        assertTrue(OldScreensTestSupport.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(confirm.isFinishing());
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
    }
}
