package cn.edu.garmero.listen.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.UserProfilesModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.UserProfilesComponentImpl;
import cn.edu.garmero.listen.mvp.presenter2.UserProfilePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;

/**
 * 个人资料：头像（选图、裁剪、上传）、昵称、帐号、修改密码、手机、学号，底部退出登录。
 * 列表由 UserProfilePresenter 填充。
 */
public class UserProfilesActivity extends BaseActivity<UserProfilePresenter> {

    @BindView(R.id.user_profiles_list)
    public RecyclerView listView;

    @Override
    protected void initInjector(AppComponent appComponent) {
        UserProfilesComponentImpl.builder().setComponent(appComponent).setModule(new UserProfilesModule(this)).build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profiles);
        setToolbarTitle(getString(R.string.account_user_profiles_title));
    }

    /** 退出登录：先问同步后退出还是直接退出 */
    @OnClick(R.id.user_profiles_logout_btn)
    void onLogoutClicked() {
        presenter.showAvatarChooser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
