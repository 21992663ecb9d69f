/*
 * Answers three yes-or-no questions from stored preferences without changing them.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.AppInfoUtils;

public class PreferenceStateModel implements BaseModel {

    private AppHolder appHolder;

    public PreferenceStateModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public boolean isDailyPromptShown() {
        // The current version code is passed in, so the answer is looked up for that version code.
        return appHolder.appPreference.isGuideShown(AppInfoUtils.getVersionCode());
    }

    public boolean isStudyModeOn() {
        return appHolder.appPreference.isStudyModeOn();
    }

    public boolean isStudyStageUnset() {
        // True only when the stored stage equals -1.
        return appHolder.appPreference.getStudyStage() == -1;
    }
}
