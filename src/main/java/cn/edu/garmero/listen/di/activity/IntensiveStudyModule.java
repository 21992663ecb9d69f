/*
 * Describes how an intensive study screen's parts are built. They are the activity given at
 * construction, an IntensiveStudyModel made from an AppHolder, and an IntensiveStudyPresenter that
 * takes that model, the activity and the holder.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.model.activity.IntensiveStudyModel;
import cn.edu.garmero.listen.mvp.presenter2.IntensiveStudyPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveStudyActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveStudyModule {
    /**
     * Held from the constructor and returned as is by provideActivity.
     */
    IntensiveStudyActivity activity;

    public IntensiveStudyModule(IntensiveStudyActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    IntensiveStudyPresenter providePresenter(IntensiveStudyModel model, IntensiveStudyActivity activity, AppHolder holder) {
        return new IntensiveStudyPresenter(model, activity, holder);
    }

    @ActivityScope
    @Provides
    IntensiveStudyModel provideModel(AppHolder holder) {
        return new IntensiveStudyModel(holder);
    }

    @ActivityScope
    @Provides
    IntensiveStudyActivity provideActivity() {
        return activity;
    }
}
