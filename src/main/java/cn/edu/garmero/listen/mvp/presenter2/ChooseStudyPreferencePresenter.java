/*
 * Lets the user pick one study preference from a list and confirm it. The adapter is built in
 * onCreate from the model's preferences. The chosen row's holder is tracked either from a click or
 * from the adapter reporting a bound holder through onPreferenceBind, and either path enables the
 * confirm button. confirm stores that holder's degree as the study stage, then either opens the
 * main screen on a cleared stack or returns a result to the caller.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.StudyPreferenceBean;
import cn.edu.garmero.listen.callback.PreferenceListener;
import cn.edu.garmero.listen.mvp.presenter.StudyPreferenceModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ChooseStudyPreferenceActivity;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.StudyPreferenceAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.StudyPreferenceHolder;
import cn.edu.garmero.listen.utils.AppInfoUtils;
import cn.edu.garmero.listen.utils.AppNavigator;

public class ChooseStudyPreferencePresenter extends BasePresenter<StudyPreferenceModel, ChooseStudyPreferenceActivity>
        implements PreferenceListener {

    private AppHolder appHolder;
    private StudyPreferenceAdapter adapter;
    /**
     * The only record of the choice: confirm reads the degree through this holder's bean, and a
     * null value means nothing has been chosen yet.
     */
    private StudyPreferenceHolder selectedHolder;

    public ChooseStudyPreferencePresenter(StudyPreferenceModel model, ChooseStudyPreferenceActivity activity, AppHolder holder) {
        super(model, activity);
        appHolder = holder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAdapter();
    }

    private void setupAdapter() {
        // The confirm button stays disabled until a click or a bind sets a selected holder.
        view.setSureBtnState(false);
        // The presenter itself is passed as the PreferenceListener, so the adapter can call
        // onPreferenceBind while binding rows.
        adapter = new StudyPreferenceAdapter(model.getStudyPreferences(), appHolder, this, view);
        view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                selectPreference(view, (StudyPreferenceBean) item, position);
            }

            public void selectPreference(View view, StudyPreferenceBean bean, int position) {

                // The previous row is reset before the new holder is looked up, which keeps a
                // single row shown as selected.
                if (selectedHolder != null) selectedHolder.showUnselected();
                // The outer presenter's view is named explicitly because the click parameter
                // called view shadows it.
                selectedHolder = (StudyPreferenceHolder) ChooseStudyPreferencePresenter.this.view.recyclerView
                        .findViewHolderForAdapterPosition(position);
                selectedHolder.showSelected();
                ChooseStudyPreferencePresenter.this.view.setSureBtnState(true);
            }
        });
    }

    public void confirm() {
        if (selectedHolder == null)
            appHolder.toaster.show("请选择学习偏好");
        else {
            model.setStudyStage(selectedHolder.getBean().getDegree());
            // The extra defaults to true, so a caller that does not set it gets the main-screen
            // path, where the current version code is also saved.
            if (view.getIntent().getBooleanExtra("clearTask", true)){
                AppNavigator.startActivityClearTop(view, MainActivity.class);
                appHolder.appPreference.setVersionCode(AppInfoUtils.getVersionCode());
            }else {
                // When clearTask is false, result code 10 is returned to the caller and this
                // screen closes without opening the main screen.
                view.setResult(10);
                view.finish();
            }
        }
    }

    @Override
    public void onPreferenceBind(StudyPreferenceHolder holder) {
        selectedHolder = holder;
        view.setSureBtnState(true);
    }
}
