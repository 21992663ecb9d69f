package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.SettingModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.DaggerSettingActivityComponent;
import cn.edu.garmero.listen.mvp.presenter2.SettingPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;

import io.rx_cache2.internal.RxCache;

import javax.inject.Inject;

/**
 * 设置：同步、学习提醒、推送、清除缓存、检查更新、关于、用户协议、隐私政策、注销账号，
 * 各行由 SettingPresenter 建立并处理。
 */
public class SettingActivity extends BaseActivity<SettingPresenter> {

    @BindView(R.id.setting_list_view)
    public RecyclerView listView;

    /** 清除缓存时清空网络数据缓存 */
    @Inject
    public RxCache rxCache;

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initInjector(AppComponent appComponent) {
        DaggerSettingActivityComponent.builder().setAppComponent(appComponent).setModule(new SettingModule(this)).build().inject(this);
    }
}
