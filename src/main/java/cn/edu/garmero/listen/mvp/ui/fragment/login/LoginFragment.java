/*
 * Runs the e-mail login screen. The fragment injects its presenter through LoginComponentImpl,
 * then inflates and binds its views in onCreateView, and in initData it attaches listeners, hints
 * and password masking. Button taps and the keyboard's send action lead to doLogin, which passes
 * the two raw input strings to the presenter. The other buttons open the forgotten-password
 * activity, switch to the sibling fragment through the host's FragmentSwitcher, or report a title
 * click to the presenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.login.LoginComponentImpl;
import cn.edu.garmero.listen.injection.login.LoginFragmentModule;
import cn.edu.garmero.listen.mvp.presenter.impl.login.LoginPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ForgetPwdActivity;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEditText;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEmailEditText;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ViewUtils;

public class LoginFragment extends LoginBaseFragment<LoginPresenter>
        implements View.OnClickListener {

    /**
     * These fields are package-private so LoginFragment_ViewBinding can assign them. They stay
     * null until ButterKnife.bind runs in onCreateView.
     */
    ClearAllEmailEditText emailEditText;
    ClearAllEditText pwdEditText;
    LisTV loginBtn;
    LisTV forgetPwdBtn;
    LisTV toRegisterBtn;
    LisTV loginTitle;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // The module receives this fragment, and inject then fills the presenter field through the
        // built component.
        LoginComponentImpl.builder().appComponent(appComponent)
                .loginModule(new LoginFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // super runs first so fragmentSwitcher and inputMethodManager are set before initViews.
        // initViews also needs the views already bound in onCreateView.
        super.initData(savedInstanceState);
        initViews();
    }

    private void initViews(){
        pwdEditText.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // The send action always returns true, so it is consumed, but it logs in only when
                // loginBtn is enabled. Any other action returns false and gets the editor's
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if(loginBtn.isEnabled())
                        doLogin();
                    return true;
                }
                return false;
            }
        });
        toRegisterBtn.setOnClickListener(this);
        forgetPwdBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        loginTitle.setOnClickListener(this);

        ViewUtils.setUpButtons(loginBtn, forgetPwdBtn, toRegisterBtn);

        emailEditText.setHint("请输入邮箱帐号");
        pwdEditText.setHint("请输入密码");
        // Combining the text class with the password variation makes the field mask the typed
        // characters.
        pwdEditText.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_btn:
                doLogin();
                break;
            case R.id.login_forget_pwd:
                AppNavigator.startActivity(activity, ForgetPwdActivity.class);
                break;
            case R.id.login_to_register:
                switchFragment();
                break;
            case R.id.login_title:
                presenter.onRapidClick();
                break;
        }
    }

    private void doLogin() {
        presenter.login(emailEditText.getEditTextStr(), pwdEditText.getEditTextStr());
    }
}
