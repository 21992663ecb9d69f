/*
 * Shows a list of study-preference options and a confirm button whose enabled state is set from
 * outside. setAdapter and setSureBtnState are public for outside callers such as the presenter.
 * The confirm press goes to presenter.confirm.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.ChooseStudyPreferenceModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.ChooseStudyPreferenceComponent;
import cn.edu.garmero.listen.mvp.presenter2.ChooseStudyPreferencePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;

/**
 * 选择学习偏好（听力水平）：选中一项后“确定”按钮才可用。
 */
public class ChooseStudyPreferenceActivity extends BaseActivity<ChooseStudyPreferencePresenter> {

    @BindView(R.id.choose_study_preference_recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.choose_study_preference_sure_btn)
    Button sureBtn;

    @Override
    protected void initInjector(AppComponent appComponent) {
        ChooseStudyPreferenceComponent.builder()
                .setAppComponent(appComponent)
                .setModule(new ChooseStudyPreferenceModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setTitle(R.string.start_choose_preference_title);
        setContentView(R.layout.activity_choose_study_preference);
    }

    /**
     * Installs a new vertical LinearLayoutManager on each call, replacing any earlier one;
     * recyclerView must already be bound from the layout.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * A disabled button takes no clicks, so onSureClick can only run while enabled is true.
     */
    public void setSureBtnState(boolean enabled) {
        sureBtn.setEnabled(enabled);
    }

    @OnClick(R.id.choose_study_preference_sure_btn)
    void onSureClick() {
        presenter.confirm();
    }
}
