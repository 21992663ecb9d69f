/*
 * Covers the login screen against a stub server: registering a new account and then logging in
 * with it, and a failed login. setUp clears stored account data so no token is left from an
 * earlier test. open builds the screen with the extras SettingsActivity passes. Success is judged
 * by the screen finishing and a token being stored, and failure by a toast, the screen staying
 * open and no token.
 */
package cn.edu.garmero.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ViewFlipper;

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
public class LoginActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // A token left over from another test would make the token checks below meaningless.
        AppPreferences.clearAccountData(app);
    }

    @After
    public void tearDown() {
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    /** As SettingsActivity opens it: LoginActivity.startLogin(context, LoginType.LOGIN, false). */
    private LoginActivity open() {
        Intent intent = new Intent(app, LoginActivity.class);
        intent.putExtra("loginType", LoginType.LOGIN.value);
        intent.putExtra("toCurrentTask", false);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        final LoginActivity register = open();
        register.findViewById(R.id.login_to_register).performClick();
        // The click flips the switcher to its register form, child 1.
        assertEquals(1, ((ViewFlipper) register.findViewById(R.id.login_type_switcher)).getDisplayedChild());
        type(register, R.id.register_email, "reader@example.com");
        type(register, R.id.register_pwd, "secret12");
        type(register, R.id.register_pwd_confirm, "secret12");
        register.findViewById(R.id.register_submit).performClick();

        // Finishing marks a successful registration; runUntil gives up after 10 s.
        assertTrue(OldScreensTestSupport.runUntil(register::isFinishing));
        assertTrue(AppPreferences.getToken(app) != null);
        // The e-mail used to register becomes the stored login id.
        assertEquals("reader@example.com", new AppPreferences(app).getLoginId());

        // Removes the token from registering so the next token check sees only the login's own
        // token.
        AppPreferences.clearAccountData(app);
        final LoginActivity login = open();
        type(login, R.id.login_email, "reader@example.com");
        type(login, R.id.login_pwd, "secret12");
        login.findViewById(R.id.login_submit).performClick();

        assertTrue(OldScreensTestSupport.runUntil(login::isFinishing));
        assertTrue(AppPreferences.getToken(app) != null);
    }

    @Test
    public void aWrongPasswordKeepsTheScreenAndSaysWhy() throws Exception {
        final LoginActivity login = open();
        // This address is not registered in this test, so the login is refused.
        type(login, R.id.login_email, "nobody@example.com");
        type(login, R.id.login_pwd, "secret12");
        login.findViewById(R.id.login_submit).performClick();

        // Any toast counts here; its text is not checked.
        assertTrue(OldScreensTestSupport.runUntil(() -> ShadowToast.getLatestToast() != null));
        assertFalse(login.isFinishing());
        // A refused login must store no token.
        assertNull(AppPreferences.getToken(app));
    }
}
