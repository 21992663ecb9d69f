package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.PunchInfoModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.DaggerPunchInfoActivityComponent;
import cn.edu.garmero.listen.mvp.presenter2.PunchInfoPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;

/**
 * 打卡说明：只显示一段说明文字。
 */
public class PunchInfoActivity extends BaseActivity<PunchInfoPresenter> {

    @Override
    protected void initInjector(AppComponent appComponent) {
        DaggerPunchInfoActivityComponent.builder()
                .setAppComponent(appComponent)
                .setModule(new PunchInfoModule(this))
                .build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_info);
    }
}
