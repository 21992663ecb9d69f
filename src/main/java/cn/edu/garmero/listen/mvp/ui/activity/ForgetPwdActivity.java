/*
 * Hosts a three-page password recovery form in a ViewFlipper and offers small show, read and
 * button-state methods for the injected presenter to call. One submit button serves every page:
 * its label changes with the page, and each press goes to presenter.submit, which has to track the
 * current step. The page-1 resend button has its own handler, and its enabled state and text are
 * set from outside.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.ForgetPwdModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.ForgetPwdComponent2;
import cn.edu.garmero.listen.mvp.presenter2.ForgetPwdPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEmailEditText;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

/**
 * 找回密码：第 0 步填邮箱，第 1 步填邮件里的验证码（可倒计时后重发），第 2 步两次输入新密码。
 * 步骤由 ForgetPwdPresenter 推进，本页只切换显示、交出输入。
 */
public class ForgetPwdActivity extends BaseActivity<ForgetPwdPresenter> {

    @BindView(R.id.forget_pwd_flipper)
    ViewFlipper flipper;
    @BindView(R.id.forget_pwd_step0_email)
    ClearAllEmailEditText step0EmailEditText;
    @BindView(R.id.forget_pwd_step1_code)
    EditText step1CodeEditText;
    @BindView(R.id.forget_pwd_step1_resend_btn)
    LisTV step1ResendBtn;
    @BindView(R.id.forget_pwd_step2_pwd)
    EditText step2PwdEditText;
    @BindView(R.id.forget_pwd_step2_pwd2)
    EditText step2Pwd2EditText;
    @BindView(R.id.forget_pwd_submit_btn)
    LisTV submitBtn;

    @Override
    protected void initInjector(AppComponent appComponent) {
        ForgetPwdComponent2.builder().setAppComponent(appComponent).setModule(new ForgetPwdModule(this)).build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        setToolbarTitle(getString(R.string.account_forget_pwd_title));
        step0EmailEditText.setHint("请输入邮箱帐号");
    }

    @OnClick(R.id.forget_pwd_submit_btn)
    void onSubmitClicked() {
        presenter.submit();
    }

    @OnClick(R.id.forget_pwd_step1_resend_btn)
    void onResendClicked() {
        presenter.resendCode();
    }

    /**
     * Child indexes 0, 1 and 2 follow the order of the flipper's children in the layout;
     * reordering them there changes which page each method shows.
     */
    public void showStep0() {
        flipper.setDisplayedChild(0);
        submitBtn.setText(R.string.account_next_step);
    }

    public void showStep1() {
        flipper.setDisplayedChild(1);
        submitBtn.setText(R.string.account_next_step);
    }

    /**
     * Only the last step switches the button label to the finish text.
     */
    public void showStep2() {
        flipper.setDisplayedChild(2);
        submitBtn.setText(R.string.account_finish);
    }

    public String getStep0Email() {
        return step0EmailEditText.getEditTextStr().trim();
    }

    public String getStep1Code() {
        return step1CodeEditText.getText().toString().trim();
    }

    /**
     * Passwords are not trimmed; leading and trailing spaces are kept, so " abc" and "abc" are
     * different values.
     */
    public String getStep2Pwd() {
        return step2PwdEditText.getText().toString();
    }

    public String getStep2Pwd2() {
        return step2Pwd2EditText.getText().toString();
    }

    /**
     * Re-enabling also resets the label to the resend text, replacing any text set by
     * setStep1ResendBtnText.
     */
    public void setStep1ResendBtnEnable() {
        step1ResendBtn.setEnabled(true);
        step1ResendBtn.setText(R.string.account_forget_pwd_resend);
    }

    /**
     * Disabling leaves the text unchanged; setStep1ResendBtnText can show something else while it
     * is disabled.
     */
    public void setStep1ResendBtnDisable() {
        step1ResendBtn.setEnabled(false);
    }

    public void setStep1ResendBtnText(String text) {
        step1ResendBtn.setText(text);
    }
}
