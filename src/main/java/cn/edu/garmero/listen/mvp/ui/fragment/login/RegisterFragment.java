/*
 * Runs the e-mail registration screen. After injection and view binding, initData hooks up the
 * keyboard send action and three buttons. The show-password button toggles the password field
 * between masked and plain text, keeping pwdHidden and the button icon in step. Register taps and
 * the send action call submitRegister on the presenter. The public showConfirmDialog asks the user
 * to confirm the entered address, and only its positive button calls the presenter's doRegister.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.login.RegisterComponentImpl;
import cn.edu.garmero.listen.injection.login.RegisterFragmentModule;
import cn.edu.garmero.listen.mvp.presenter.impl.login.RegisterPresenter;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEmailEditText;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.ConfirmDialog;

public class RegisterFragment extends LoginBaseFragment<RegisterPresenter>
        implements View.OnClickListener {

    /**
     * These fields are package-private for RegisterFragment_ViewBinding. pwdEditText is a plain
     * EditText, so its text is read with getText rather than getEditTextStr.
     */
    ClearAllEmailEditText emailEditText;
    EditText pwdEditText;
    LisIconTV showPwdBtn;
    LisTV registerBtn;
    LisTV toLoginBtn;

    /**
     * True means masked. The icon set in initViews is the same one the masked branch of onClick
     * restores.
     */
    private boolean pwdHidden = true;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        RegisterComponentImpl.builder().appComponent(appComponent)
                .registerModule(new RegisterFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
    }

    private void initViews(){
        pwdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // The send action is consumed even when registerBtn is disabled, and any other
                // action falls through with false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if(registerBtn.isEnabled())
                        doRegister();
                    return true;
                }
                return false;
            }
        });
        showPwdBtn.setOnClickListener(this);
        toLoginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);

        showPwdBtn.setText(FontLisIcons.lis_num_article_user_readed.toTag());
        emailEditText.setHint("请输入邮箱帐号");
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity, not by id. For example, with pwdHidden true a tap shows
        // plain text with the eye-off icon and sets pwdHidden to false. The next tap masks the
        // field again and restores the first icon.
        if(view == showPwdBtn){
            if(pwdHidden){
                pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Puts the cursor after the last character once the transformation has changed.
                pwdEditText.setSelection(pwdEditText.getText().length());
                showPwdBtn.setText(FontLisIcons.lis_eye_off.toTag());
            }else {
                pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                pwdEditText.setSelection(pwdEditText.getText().length());
                showPwdBtn.setText(FontLisIcons.lis_num_article_user_readed.toTag());
            }
            pwdHidden = !pwdHidden;
        }else if(view == toLoginBtn){
            switchFragment();
        }else if(view == registerBtn){
            doRegister();
        }
    }

    private void doRegister() {
        presenter.submitRegister(emailEditText.getEditTextStr(), pwdEditText.getText().toString());
    }

    public void showConfirmDialog() {
        // The address is read here for the message, and the positive button reads both fields
        // again when tapped. Only the fixed text contains a line break, so indexOf finds it and
        // the span covers the break plus the address. For example, with a fixed part of length N,
        // a 5-character address colors positions N-1 through N+4.
        String msg = "邮箱用于帐号登录和密码找回，非常重要，请确认你填写的邮箱是否正确。\n" + emailEditText.getEditTextStr();
        SpannableString ss = new SpannableString(msg);
        // Highlight the entered e-mail address shown after the line break
        ss.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.app_green)),
                msg.indexOf("\n"), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        new ConfirmDialog()
                .setTitle("确认邮箱")
                .setMessage(ss)
                .setPositiveText("正确继续")
                .setNegativeText("返回修改")
                .setClickListener(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onLisClickListener() {
                        // presenter.doRegister is reached only through this positive-button
                        // callback, using the field values current at tap time.
                        presenter.doRegister(emailEditText.getEditTextStr(), pwdEditText.getText().toString());
                    }
                }, true)
                .show(activity);
    }
}
