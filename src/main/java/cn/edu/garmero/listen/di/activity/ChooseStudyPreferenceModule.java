/*
 * Provides the study-preference screen's pieces: the ChooseStudyPreferenceActivity stored at
 * construction, a StudyPreferenceModel made from the AppHolder, and a
 * ChooseStudyPreferencePresenter made from that model, the activity and the same AppHolder. The
 * factories in this package call these methods and reject any null result.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.StudyPreferenceModel;
import cn.edu.garmero.listen.mvp.presenter2.ChooseStudyPreferencePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ChooseStudyPreferenceActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ChooseStudyPreferenceModule {
    /**
     * Package-private and not final, so code in this package can reassign it after construction.
     */
    ChooseStudyPreferenceActivity activity;

    public ChooseStudyPreferenceModule(ChooseStudyPreferenceActivity activity)
    {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    StudyPreferenceModel provideChooseStudyPreferenceModel(AppHolder appHolder){
        return new StudyPreferenceModel(appHolder);
    }

    @ActivityScope
    @Provides
    ChooseStudyPreferenceActivity provideChooseStudyPreferenceActivity()
    {
        return activity;
    }

    @ActivityScope
    @Provides
    ChooseStudyPreferencePresenter provideChooseStudyPreferencePresenter(StudyPreferenceModel model, ChooseStudyPreferenceActivity activity, AppHolder appHolder)
    {
        return new ChooseStudyPreferencePresenter(model, activity, appHolder);
    }
}
