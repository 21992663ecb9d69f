/*
 * Shows the WeChat login screen. The fragment injects its LoginWXPresenter through
 * LoginWXComponentImpl, inflates its layout, and binds it so that LoginWXFragment_ViewBinding
 * attaches the button's click handler. It keeps no view fields, and its only action forwards to
 * the presenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.login.LoginWXComponentImpl;
import cn.edu.garmero.listen.injection.login.LoginWXFragmentModule;
import cn.edu.garmero.listen.mvp.presenter.impl.login.LoginWXPresenter;

public class LoginWXFragment extends LoginBaseFragment<LoginWXPresenter> {

    @Override
    protected void setupComponent(AppComponent appComponent) {
        LoginWXComponentImpl.builder().appComponent(appComponent)
                .loginWXModule(new LoginWXFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_wechat, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * This method is public so the binding's listener on login_button_wechat can call it, and it
     * takes no View argument.
     */
    public void onClick() {
        presenter.loginWithWeixin();
    }

}
