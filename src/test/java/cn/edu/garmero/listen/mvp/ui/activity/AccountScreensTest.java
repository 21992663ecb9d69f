/*
 * Each test starts its own stub server and points the app's API base URL at it. It also sets the
 * study stage and last version code so that a successful login returns to its opener; tearDown
 * clears the URL and stops the server. Most tests first register through the real login screen.
 * Each later screen is built from the intent the previous one started, its fields are typed into,
 * and the test waits with the AccountScreens helpers for a toast, a finished activity or a changed
 * view, since results arrive asynchronously.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import static cn.edu.garmero.listen.mvp.ui.activity.AccountScreens.await;
import static cn.edu.garmero.listen.mvp.ui.activity.AccountScreens.awaitToast;
import static cn.edu.garmero.listen.mvp.ui.activity.AccountScreens.click;
import static cn.edu.garmero.listen.mvp.ui.activity.AccountScreens.findText;
import static cn.edu.garmero.listen.mvp.ui.activity.AccountScreens.rowWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEditText;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEmailEditText;
import cn.edu.garmero.listen.mvp.ui.view.CountDownEditText;
import cn.edu.garmero.listen.utils.AppInfoUtils;
import server.StubServer;

/**
 * The account screens against the stub server: register, log out, log in, wrong password, empty
 * email, password reset with the code the server sent, password change, nickname, avatar, phone binding.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static final String EMAIL = "amy@example.com";
    private static final String PWD = "secret1";

    private StubServer server;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Port 0, with the chosen address read back through baseUrl(), keeps the tests off any
        // fixed port.
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        prefs = ((App) RuntimeEnvironment.getApplication()).getAppComponent().getAppManager();
        // 已选过学习计划、本版本已进过主页：登录成功后回到打开登录页的地方
        prefs.setStudyStage(0);
        prefs.setLastVersionCode(AppInfoUtils.getVersionCode());
    }

    @After
    public void tearDown() {
        // The base URL is cleared before the server stops, so no later test is left pointing at
        // this server's address.
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Registers through the register form and its confirmation dialog, waits for the login screen
     * to finish and pins result code 10. It leaves the new account logged in, so tests that log in
     * again clear the flag themselves.
     */
    private void registerThroughTheScreen(String email, String pwd) {
        LoginActivity login = openLogin();
        click(login, R.id.login_to_register);
        assertTrue(login.isRegisterShowing());
        ((ClearAllEmailEditText) login.findViewById(R.id.register_input_email)).getEditText().setText(email);
        ((EditText) login.findViewById(R.id.register_input_pwd)).setText(pwd);
        click(login, R.id.register_btn);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        await(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(10, shadowOf(login).getResultCode());
    }

    /**
     * Only fills both fields and clicks, without waiting; each caller awaits the outcome it
     * expects, whether a finished screen, a toast or the logged-in flag.
     */
    private void logIn(LoginActivity login, String email, String pwd) {
        ((ClearAllEmailEditText) login.findViewById(R.id.login_input_email)).getEditText().setText(email);
        ((ClearAllEditText) login.findViewById(R.id.login_input_pwd)).getEditText().setText(pwd);
        click(login, R.id.login_btn);
    }

    /**
     * A null intent fails as an assertion here instead of as a NullPointerException on
     * getComponent.
     */
    private static void assertStarted(Class<? extends Activity> cls, Intent intent) {
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void registerLogOutAndLogInWithTheNewAccount() {
        registerThroughTheScreen(EMAIL, PWD);
        assertTrue(prefs.isLoggedIn());
        assertEquals(EMAIL, prefs.getLoginId());

        UserProfilesActivity profile = Robolectric.buildActivity(UserProfilesActivity.class).setup().get();
        click(profile, R.id.user_profiles_logout_btn);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Of the logout choices, the test takes the one that quits at once and drops unsynced
        // data.
        click(findText(chooser.getWindow().getDecorView(), "直接退出(未同步数据将丢失)"));
        assertFalse(prefs.isLoggedIn());
        Intent toLogin = shadowOf(profile).getNextStartedActivity();
        assertStarted(LoginActivity.class, toLogin);

        // The new login screen is built from the intent the logout started, and after relogin it
        // moves on to the main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        logIn(login, EMAIL, PWD);
        await(prefs::isLoggedIn);
        assertEquals(EMAIL, prefs.getLoginId());
        // 退出后重新登录：回到主页
        assertStarted(MainActivity.class, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void changeThePasswordInTheProfileThenLogInWithTheNewOne() {
        registerThroughTheScreen(EMAIL, PWD);
        UserProfilesActivity profile = Robolectric.buildActivity(UserProfilesActivity.class).setup().get();
        click(rowWithText(profile.findViewById(R.id.user_profiles_list), "修改密码"));
        Intent toChange = shadowOf(profile).getNextStartedActivity();
        assertStarted(ChangePwdActivity.class, toChange);
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, toChange).setup().get();
        // The change screen's input fields are reached as members, not by view id.
        change.originPwdET.getEditText().setText(PWD);
        change.newPwdEt1.getEditText().setText("newpass2");
        change.newPwdEt2.getEditText().setText("newpass2");
        click(change, R.id.change_pwd_submit_btn);
        assertTrue(awaitToast("修改密码成功"));

        // Only the flag is cleared, without the logout flow, so the login screen accepts a fresh
        // login with the new password.
        prefs.setLoggedIn(false);
        LoginActivity login = openLogin();
        logIn(login, EMAIL, "newpass2");
        await(login::isFinishing);
        assertTrue(prefs.isLoggedIn());
    }

    @Test
    public void aNewAvatarShowsInTheProfile() throws Exception {
        registerThroughTheScreen(EMAIL, PWD);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 20 by 20 ARGB PNG in the cache dir gives the crop result a real image file to
            // upload.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserProfilesActivity profile = Robolectric.buildActivity(UserProfilesActivity.class).setup().get();
        // 裁剪好的头像交回个人资料页，上传到服务器
        shadowOf(profile).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(png)));
        assertTrue(awaitToast("更换头像成功"));
        RecyclerView list = profile.findViewById(R.id.user_profiles_list);
        // The avatar is child 2 of the row labelled for changing it; the cast fails if that row's
        // children are reordered.
        ImageView avatar = (ImageView) ((ViewGroup) rowWithText(list, "修改头像")).getChildAt(2);
        // The image appears after the success toast, so the drawable gets its own wait.
        await(() -> avatar.getDrawable() != null);
        assertNotNull(avatar.getDrawable());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        registerThroughTheScreen(EMAIL, PWD);
        prefs.setLoggedIn(false);

        LoginActivity login = openLogin();
        logIn(login, EMAIL, "wrong99");
        // The toast carries the server's message for a bad email or password, while the screen
        // stays open and the user stays logged out.
        assertTrue(awaitToast("邮箱或密码错误"));
        assertFalse(login.isFinishing());
        assertFalse(prefs.isLoggedIn());
    }

    @Test
    public void articleDataThatCannotBeUnpackedIsAskedForAgainAtTheNextSync() {
        registerThroughTheScreen(EMAIL, PWD);
        // another device left article data on the server that is not gzip
        Map<String, String> upload = new HashMap<>();
        upload.put("t", prefs.getToken());
        upload.put("type", "article");
        upload.put("data", "plain text");
        upload.put("vc", "0");
        upload.put("wc", "1");
        ((App) RuntimeEnvironment.getApplication()).getAppComponent().getApiService().sync(upload).blockingFirst();
        prefs.setLoggedIn(false);

        LoginActivity login = openLogin();
        logIn(login, EMAIL, PWD);
        // Data that cannot be unpacked turns the whole login into the retry-later failure toast.
        assertTrue(awaitToast("登录失败，请稍后重试"));
        assertFalse(prefs.isLoggedIn());
        // the change count stays behind the server's, so the next sync gets the data again
        assertEquals(0, prefs.getArticleVc());
    }

    @Test
    public void anEmptyEmailIsRefusedBeforeAnyRequest() {
        LoginActivity login = openLogin();
        // An empty email gets the fill-in-both-fields toast. A null latest dialog shows that no
        // progress dialog, and so no request, came before it.
        logIn(login, "", PWD);
        assertTrue(awaitToast("请将邮箱和密码填写完整"));
        // 没有发请求：进度框没出现
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theStudentIdLoginOpensAfterRapidTapsOnTheTitle() {
        LoginActivity login = openLogin();
        View title = login.findViewById(R.id.login_title);
        // Twelve quick clicks on the title open the student-id dialog; the test does not pin the
        // smallest count that works.
        for (int i = 0; i < 12; i++) {
            title.performClick();
        }
        Dialog backDoor = ShadowDialog.getLatestDialog();
        assertNotNull(backDoor);
        ((EditText) backDoor.findViewById(R.id.login_back_door_student_id)).setText("20230001");
        ((EditText) backDoor.findViewById(R.id.login_back_door_pwd)).setText("123456");
        click(backDoor.findViewById(R.id.login_back_door_btn));
        await(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(prefs.isLoggedIn());
        // The student-id login finishes the screen, sets the logged-in flag and leaves the
        // nickname 李明 in preferences.
        assertEquals("李明", prefs.getNickname());
    }

    @Test
    public void weChatLoginWithoutTheWeChatAppAsksToInstallIt() {
        LoginActivity login = openLogin();
        click(login, R.id.login_button_wechat);
        // No WeChat client is installed in the test environment, so the screen asks for it and
        // stays open without logging in.
        assertTrue(awaitToast("安装微信客户端后才能登录哦"));
        assertFalse(login.isFinishing());
        assertFalse(prefs.isLoggedIn());
    }

    @Test
    public void resetThePasswordWithTheServersCodeThenLogInWithTheNewOne() {
        registerThroughTheScreen(EMAIL, PWD);
        prefs.setLoggedIn(false);

        LoginActivity login = openLogin();
        click(login, R.id.login_forget_pwd);
        Intent toForget = shadowOf(login).getNextStartedActivity();
        assertStarted(ForgetPwdActivity.class, toForget);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, toForget).setup().get();
        // The flipper's children are the email, code and new-password steps, and the same submit
        // button advances each of them.
        ViewFlipper flipper = forget.findViewById(R.id.forget_pwd_flipper);

        ((ClearAllEmailEditText) forget.findViewById(R.id.forget_pwd_step0_email)).getEditText().setText(EMAIL);
        click(forget, R.id.forget_pwd_submit_btn);
        await(() -> flipper.getDisplayedChild() == 1);
        assertEquals(1, flipper.getDisplayedChild());
        // 重发要等倒计时
        assertFalse(forget.findViewById(R.id.forget_pwd_step1_resend_btn).isEnabled());

        ((EditText) forget.findViewById(R.id.forget_pwd_step1_code)).setText(server.lastCode(EMAIL));
        // The code submitted here is the one the stub server recorded for this email, read back
        // with lastCode.
        click(forget, R.id.forget_pwd_submit_btn);
        await(() -> flipper.getDisplayedChild() == 2);
        assertEquals(2, flipper.getDisplayedChild());

        ((EditText) forget.findViewById(R.id.forget_pwd_step2_pwd)).setText("newpass2");
        ((EditText) forget.findViewById(R.id.forget_pwd_step2_pwd2)).setText("newpass2");
        click(forget, R.id.forget_pwd_submit_btn);
        await(forget::isFinishing);
        assertTrue(forget.isFinishing());

        // The login screen opened before the reset is still open and is reused for the new
        // password.
        logIn(login, EMAIL, "newpass2");
        await(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(prefs.isLoggedIn());
    }

    @Test
    public void aChangedNicknameShowsInTheProfile() {
        registerThroughTheScreen(EMAIL, PWD);
        UserProfilesActivity profile = Robolectric.buildActivity(UserProfilesActivity.class).setup().get();
        RecyclerView list = profile.findViewById(R.id.user_profiles_list);
        click(rowWithText(list, "昵称"));
        Intent toNickName = shadowOf(profile).getNextStartedActivity();
        assertStarted(NickNameActivity.class, toNickName);

        NickNameActivity nickName = Robolectric.buildActivity(NickNameActivity.class, toNickName).setup().get();
        ((ClearAllEditText) nickName.findViewById(R.id.nick_name_edittext)).getEditText().setText("小艾");
        click(nickName, R.id.nick_name_save_btn);
        await(nickName::isFinishing);
        assertTrue(nickName.isFinishing());
        assertEquals("小艾", prefs.getNickname());

        // receiveResult hands the nickname screen's result back to the profile, after which the
        // list row with the new name is awaited.
        shadowOf(profile).receiveResult(toNickName, Activity.RESULT_OK, shadowOf(nickName).getResultIntent());
        await(() -> rowWithText(list, "小艾") != null);
        assertNotNull(rowWithText(list, "小艾"));
    }

    @Test
    public void bindAPhoneWithAWrongThenTheRightCode() {
        registerThroughTheScreen(EMAIL, PWD);
        String phone = "13800138000";
        BindPhoneNumActivity bind = Robolectric.buildActivity(BindPhoneNumActivity.class).setup().get();
        CountDownEditText phoneEdit = bind.findViewById(R.id.bind_phone_num_phone);
        phoneEdit.getEditText().setText(phone);
        click(bind, R.id.count_down_edittext_send_btn);
        assertTrue(awaitToast("验证码发送成功"));
        String code = server.lastCode(phone);

        EditText codeEdit = bind.findViewById(R.id.bind_phone_num_code);
        // Picks whichever of "0000" and "1111" differs from the real code, so the first attempt
        // always fails: a real code of "0000" gives "1111", and any other code gives "0000".
        codeEdit.setText("0000".equals(code) ? "1111" : "0000");
        click(bind, R.id.bind_phone_num_bind_btn);
        assertTrue(awaitToast("验证码错误"));
        assertFalse(bind.isFinishing());

        codeEdit.setText(code);
        click(bind, R.id.bind_phone_num_bind_btn);
        await(bind::isFinishing);
        assertTrue(bind.isFinishing());
        // Once the right code is accepted the screen finishes and the number is stored as the
        // account's mobile.
        assertEquals(phone, prefs.getMobile());
    }
}
