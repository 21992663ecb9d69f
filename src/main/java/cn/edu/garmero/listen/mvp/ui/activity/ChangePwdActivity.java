/*
 * Shows a change-password form with three password fields (the current password and the new one
 * twice) and hands the submit press to the injected presenter. The fields are public, so code
 * outside the activity can read what was entered. onLisCreate sets the layout first, then gives
 * each field its hint and masked input through setupPwdInput.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.ChangePwdModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.ChangePwdComponent;
import cn.edu.garmero.listen.mvp.presenter2.ChangePasswordPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEditText;

/**
 * 修改密码：原密码、新密码两次；检查和提交在 ChangePasswordPresenter。
 */
public class ChangePwdActivity extends BaseActivity<ChangePasswordPresenter> {

    /**
     * Public and non-final so the binding class can assign it and other classes can read the
     * entered text.
     */
    @BindView(R.id.change_pwd_origin)
    public ClearAllEditText originPwdET;
    @BindView(R.id.change_pwd_new1)
    public ClearAllEditText newPwdEt1;
    @BindView(R.id.change_pwd_new2)
    public ClearAllEditText newPwdEt2;

    @Override
    protected void initInjector(AppComponent appComponent) {
        ChangePwdComponent.builder().setAppComponent(appComponent).setModule(new ChangePwdModule(this)).build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        setToolbarTitle(getString(R.string.account_change_pwd_title));
        setupPwdInput(originPwdET, R.string.account_change_pwd_origin);
        setupPwdInput(newPwdEt1, R.string.account_change_pwd_new);
        setupPwdInput(newPwdEt2, R.string.account_change_pwd_new2);
    }

    /**
     * Applies a hint and masks the inner EditText of a ClearAllEditText; it is shared by all three
     * fields so they behave the same way.
     */
    private void setupPwdInput(ClearAllEditText editText, int hintRes) {
        editText.setHint(getString(hintRes));
        // TYPE_CLASS_TEXT has to be combined with the password variation; the variation flag alone
        // does not give a masked text field.
        editText.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    @OnClick(R.id.change_pwd_submit_btn)
    void onSubmitClicked() {
        presenter.changePassword();
    }
}
