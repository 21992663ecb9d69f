package cn.edu.garmero.listen.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.BindPhoneNumModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.BindPhoneNumActivityComponentImpl;
import cn.edu.garmero.listen.mvp.presenter2.BindPhoneNumPresenter;
import cn.edu.garmero.listen.mvp.presenter2.UserProfilePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.view.CountDownEditText;

/**
 * 绑定手机：手机号一栏带“获取验证码”按钮（发送成功后倒计时），再填短信验证码绑定。
 */
public class BindPhoneNumActivity extends BaseActivity<BindPhoneNumPresenter> {

    @BindView(R.id.bind_phone_num_phone)
    public CountDownEditText phoneNumEditText;
    @BindView(R.id.bind_phone_num_code)
    EditText codeEditText;

    @Override
    protected void initInjector(AppComponent appComponent) {
        BindPhoneNumActivityComponentImpl.builder().appComponent(appComponent).bindPhoneNumModule(new BindPhoneNumModule(this)).build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_num);
        setToolbarTitle(getString(R.string.account_bind_phone_title));
        phoneNumEditText.setHint(getString(R.string.account_bind_phone_hint));
        phoneNumEditText.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        phoneNumEditText.setSendTxt(getString(R.string.account_bind_phone_send));
        phoneNumEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendCode(phoneNumEditText.getEditTextStr().trim());
            }
        });
    }

    @OnClick(R.id.bind_phone_num_bind_btn)
    void onBindClicked() {
        presenter.bindPhone(phoneNumEditText.getEditTextStr().trim(), codeEditText.getText().toString().trim());
    }

    public void toFinish(boolean needRefresh) {
        Intent data = new Intent();
        data.putExtra(UserProfilePresenter.REFRESH_PROFILE_LIST_KEY, needRefresh);
        setResult(RESULT_OK, data);
        finish();
    }
}
