package cn.edu.garmero.listen.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.NickNameModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.DaggerNickNameActivityComponent;
import cn.edu.garmero.listen.mvp.presenter2.NickNamePresenter;
import cn.edu.garmero.listen.mvp.presenter2.UserProfilePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEditText;

/**
 * 修改昵称；结果里的 UserProfilePresenter.REFRESH_PROFILE_LIST_KEY 告诉个人资料页要不要刷新。
 */
public class NickNameActivity extends BaseActivity<NickNamePresenter> {

    @BindView(R.id.nick_name_edittext)
    ClearAllEditText nickNameEditText;

    @Override
    protected void initInjector(AppComponent appComponent) {
        DaggerNickNameActivityComponent.builder().setAppComponent(appComponent).setModule(new NickNameModule(this)).build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        setToolbarTitle(getString(R.string.account_nick_name_title));
        nickNameEditText.setHint(getString(R.string.account_nick_name_hint));
        nickNameEditText.addEmojiFilter();
    }

    public void setUserNickName(String nickName) {
        nickNameEditText.getEditText().setText(nickName);
        nickNameEditText.getEditText().setSelection(nickNameEditText.getEditText().length());
    }

    @OnClick(R.id.nick_name_save_btn)
    void onSaveClicked() {
        presenter.updateNickName(nickNameEditText.getEditTextStr().trim());
    }

    public void toFinish(boolean needRefresh) {
        Intent data = new Intent();
        data.putExtra(UserProfilePresenter.REFRESH_PROFILE_LIST_KEY, needRefresh);
        setResult(RESULT_OK, data);
        finish();
    }
}
