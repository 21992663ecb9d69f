package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginWXFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.login.RegisterFragment;
import cn.edu.garmero.listen.study.callback.FragmentSwitcher;

/**
 * 登录/注册页：上方在邮箱登录（LoginFragment）和邮箱注册（RegisterFragment）之间切换，下方是微信登录（LoginWXFragment）。
 * 三个 fragment 各自注入自己的 presenter（di/login/*ComponentImpl），本页没有 presenter。
 * 登录成功由 StudyBasePresenter.onLoginSuccess 处理：setResult(10)，再按 extra "clearTask" 去主页或直接 finish。
 */
public class LoginActivity extends BaseActivity<BasePresenter> implements FragmentSwitcher {

    private static final String TAG_LOGIN = "login";
    private static final String TAG_REGISTER = "register";
    private static final String TAG_WX = "login_wx";

    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;

    @Override
    protected void initInjector(AppComponent appComponent) {
        // 本页没有 presenter，fragment 自己注入
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            loginFragment = new LoginFragment();
            registerFragment = new RegisterFragment();
            fm.beginTransaction()
                    .add(R.id.login_fragment_container, loginFragment, TAG_LOGIN)
                    .add(R.id.login_fragment_container, registerFragment, TAG_REGISTER)
                    .hide(registerFragment)
                    .add(R.id.login_wx_fragment_container, new LoginWXFragment(), TAG_WX)
                    .commitNow();
        } else {
            loginFragment = (LoginFragment) fm.findFragmentByTag(TAG_LOGIN);
            registerFragment = (RegisterFragment) fm.findFragmentByTag(TAG_REGISTER);
        }
        updateTitle();
    }

    /** 登录和注册互相切换 */
    @Override
    public void switchFragment() {
        Fragment show = isRegisterShowing() ? loginFragment : registerFragment;
        Fragment hide = isRegisterShowing() ? registerFragment : loginFragment;
        getSupportFragmentManager().beginTransaction().hide(hide).show(show).commitNow();
        updateTitle();
    }

    public boolean isRegisterShowing() {
        return registerFragment != null && !registerFragment.isHidden();
    }

    private void updateTitle() {
        setToolbarTitle(getString(isRegisterShowing() ? R.string.account_register_title : R.string.account_login_title));
    }

    @Override
    public void onBackPressed() {
        // 注册页按返回先回到登录页
        if (isRegisterShowing()) {
            switchFragment();
        } else {
            super.onBackPressed();
        }
    }
}
