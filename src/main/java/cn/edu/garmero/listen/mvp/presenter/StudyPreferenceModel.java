/*
 * Lists the study levels from HardnessUtils.levelMap and stores the chosen study stage.
 * setStudyStage saves the stage locally first; when the user is logged in, it then sends the stage
 * to the server on an io thread. It notifies AdManager only if the stage changed, and refreshes
 * push tags on every call.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.bean.StudyPreferenceBean;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.HardnessUtils;
import cn.edu.garmero.listen.utils.PushHelper;
import cn.edu.garmero.listen.utils.ad.AdManager;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StudyPreferenceModel implements BaseModel {

    private AppHolder appHolder;

    public StudyPreferenceModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public List<StudyPreferenceBean> getStudyPreferences() {
        List<StudyPreferenceBean> result = new ArrayList<>();
        // Entries are read by position with keyAt and valueAt, so the list keeps the map's own
        // order.
        int size = HardnessUtils.levelMap.size();
        for (int i = 0; i < size; i++) {
            result.add(new StudyPreferenceBean(HardnessUtils.levelMap.keyAt(i),
                    HardnessUtils.levelMap.valueAt(i)));
        }
        return result;
    }


    public int getStudyStage() {
        return appHolder.appPreference.getStudyStage();
    }

    public void setStudyStage(int stage) {
        // Read before the save, so the old and new stages can be compared below.
        int lastStage = getStudyStage();
        appHolder.appPreference.setStudyStage(stage);
        // The server is updated only when isLoggedIn() is true; its result is ignored.
        if (appHolder.appPreference.isLoggedIn()) {
            appHolder.commonService.updateStudyStage(appHolder.appPreference.getToken(), stage)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ErrorToastObserver<SimpleBean>() {
                        @Override
                        public void onSuccess(SimpleBean simpleBean) {

                        }
                    });
        }

        // Example: choosing 3 when the stored stage is already 3 skips AdManager, but push tags
        // are still added.
        if (stage != lastStage) {
            AdManager.onStageChanged(appHolder);
        }
        PushHelper.addPushTags(appHolder.appContext, appHolder);
    }

}
