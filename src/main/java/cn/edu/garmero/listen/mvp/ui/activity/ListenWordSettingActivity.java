package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.ListenWordSettingModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.DaggerListenWordSettingActivityComponent;
import cn.edu.garmero.listen.mvp.presenter2.ListenWordSettingPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

/**
 * 听单词设置：单词间隔时间和每个单词的播放次数，各用一个单选对话框选择。
 */
public class ListenWordSettingActivity extends BaseActivity<ListenWordSettingPresenter> {

    @BindView(R.id.listen_word_setting_interval_tv)
    LisTV intervalTv;
    @BindView(R.id.listen_word_setting_repeat_tv)
    LisTV repeatTv;

    @Override
    protected void initInjector(AppComponent appComponent) {
        DaggerListenWordSettingActivityComponent.builder()
                .setAppComponent(appComponent)
                .setModule(new ListenWordSettingModule(this))
                .build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_word_setting);
    }

    public void setInterval(String interval) {
        intervalTv.setText(interval);
    }

    public void setRepeat(String repeat) {
        repeatTv.setText(repeat);
    }

    @OnClick(R.id.listen_word_setting_interval_layout)
    public void onIntervalLayoutClicked() {
        presenter.showIntervalPicker();
    }

    @OnClick(R.id.listen_word_setting_repeat_layout)
    public void onRepeatLayoutClicked() {
        presenter.showRepeatPicker();
    }
}
