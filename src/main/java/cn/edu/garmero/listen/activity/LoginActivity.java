/*
 * Hosts login and registration in a ViewFlipper, with child 0 for login and child 1 for register;
 * the launch type decides the first child shown. While alive, the activity registers itself with
 * BaseLoginFragment's static listener registry, so the fragments can request a switch, and it
 * unregisters in onDestroy. The back key and the title back button share backOrFinish. When opened
 * from the guide, a skip button goes straight to the current task without logging in.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.fragment.login.BaseLoginFragment;
import cn.edu.garmero.listen.fragment.login.LoginType;
import cn.edu.garmero.listen.listener.LoginSwitchListener;

import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends WordBaseActivity implements LoginSwitchListener {

    private ViewFlipper flipper;
    private boolean toCurrentTask;
    /**
     * Stores LoginType.value as an int, because that is how it travels in the intent.
     */
    private int loginType = LoginType.LOGIN.value;
    private boolean fromGuide;

    public static void startLogin(Context context, LoginType type, boolean startCurrentTaskAfterLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginType", type.value);
        intent.putExtra("toCurrentTask", startCurrentTaskAfterLogin);
        context.startActivity(intent);
    }

    /**
     * Same as startLogin plus the fromGuide flag, which adds the skip button.
     */
    public static void startLoginFromGuide(Context context, LoginType type, boolean startCurrentTaskAfterLogin, boolean fromGuide) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginType", type.value);
        intent.putExtra("toCurrentTask", startCurrentTaskAfterLogin);
        intent.putExtra("fromGuide", fromGuide);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleText("登录");
        bindViews();
        initState();
    }

    private void bindViews() {
        flipper = (ViewFlipper) findViewById(R.id.login_type_switcher);
    }

    private void initState() {
        toCurrentTask = getIntent().getBooleanExtra("toCurrentTask", false);
        // The fallback is the field's current value, false, so only startLoginFromGuide turns
        // skipping on.
        fromGuide = getIntent().getBooleanExtra("fromGuide", fromGuide);
        loginType = getIntent().getIntExtra("loginType", LoginType.LOGIN.value);
        // Passed through a static field on BaseLoginFragment, so the fragments read whichever
        // value the most recently created login screen set.
        BaseLoginFragment.toCurrentTask = toCurrentTask;

        // Any type other than LOGIN opens on the register child.
        if (loginType == LoginType.LOGIN.value) {
            setTitleMode(1, "登录");
            flipper.setDisplayedChild(0);
        } else {
            setTitleMode(1, "注册");
            flipper.setDisplayedChild(1);
        }

        // Paired with the removal in onDestroy; without it the static registry would keep a
        // finished activity.
        BaseLoginFragment.addLoginSwitchListener(LoginActivity.this);
        setOnBackClickListener(new LoginBackListener(this));

        if (fromGuide) {
            setRightButton("跳过", new LoginSkipClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseLoginFragment.removeLoginSwitchListener(LoginActivity.this);

    }

    @Override
    public void onLoginTypeChanged(LoginType type) {
        // The type argument is ignored; the displayed child alone decides direction, with login
        // moving forward to register and register moving back to login.
        if (flipper.getDisplayedChild() == 0) {
            flipper.setInAnimation(this, R.anim.login_slide_next_in);
            flipper.setOutAnimation(this, R.anim.login_slide_next_out);
            flipper.showNext();
            setTitleText("注册");
        } else {
            flipper.setInAnimation(this, R.anim.login_slide_pre_in);
            flipper.setOutAnimation(this, R.anim.login_slide_pre_out);
            flipper.showPrevious();
            setTitleText("登录");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void backOrFinish() {
        // Back flips back to login only when the screen was opened as login and now shows
        // register. If it was opened as register, back finishes even after switching to the login
        // page.
        if (loginType == LoginType.LOGIN.value && flipper.getDisplayedChild() == 1) {
            onLoginTypeChanged(LoginType.LOGIN);
            setTitleText("登录");
        } else {
            finish();
        }
    }

    /**
     * 标题栏返回按钮：与返回键相同
     */
    static class LoginBackListener implements android.view.View.OnClickListener {
        private final LoginActivity activity;

        LoginBackListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.view.View v) {
            activity.backOrFinish();
        }
    }

    /**
     * 从引导页进入时的“跳过”：不登录，直接进入今日任务
     */
    static class LoginSkipClickListener implements android.view.View.OnClickListener {
        private final LoginActivity activity;

        LoginSkipClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.view.View v) {
            // Targets the current-task screen by class name with fromWhich 2, then finishes so
            // that login is removed from the back stack.
            Intent intent = new Intent();
            intent.setClassName(activity, "cn.edu.garmero.listen.activity.CurrentTaskActivity");
            intent.putExtra("fromWhich", 2);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
