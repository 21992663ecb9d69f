package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.PunchCompleteModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.DaggerPunchCompleteActivityComponent;
import cn.edu.garmero.listen.mvp.presenter2.PunchCompletePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

/**
 * 打卡完成：总打卡天数、击败了多少用户，下方是嵌在页面里的分享按钮（shareView）。
 */
public class PunchCompleteActivity extends BaseActivity<PunchCompletePresenter> {

    @BindView(R.id.punch_complete_all_count_tv)
    public LisTV allPunchCountTv;
    @BindView(R.id.punch_complete_beat_tv)
    public LisTV beatTv;
    @BindView(R.id.punch_complete_share_view)
    public View shareView;

    @Override
    protected void initInjector(AppComponent appComponent) {
        DaggerPunchCompleteActivityComponent.builder()
                .setAppComponent(appComponent)
                .setModule(new PunchCompleteModule(this))
                .build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_complete);
    }
}
