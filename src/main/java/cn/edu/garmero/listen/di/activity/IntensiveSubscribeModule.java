/*
 * Describes the objects for the intensive subscribe screen: the activity passed in, an
 * IntensiveSubscribeModel built from an AppHolder, and an IntensiveSubscribePresenter built from
 * that model and the activity. Unlike the study modules, the presenter here takes no AppHolder.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.model.activity.IntensiveSubscribeModel;
import cn.edu.garmero.listen.mvp.presenter2.IntensiveSubscribePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.IntensiveSubscribeActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveSubscribeModule {
    /**
     * Set once by the constructor and returned unchanged by provideActivity.
     */
    IntensiveSubscribeActivity activity;

    public IntensiveSubscribeModule(IntensiveSubscribeActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    IntensiveSubscribePresenter providePresenter(IntensiveSubscribeModel model, IntensiveSubscribeActivity activity) {
        return new IntensiveSubscribePresenter(model, activity);
    }

    @ActivityScope
    @Provides
    IntensiveSubscribeModel provideModel(AppHolder holder) {
        return new IntensiveSubscribeModel(holder);
    }

    @ActivityScope
    @Provides
    IntensiveSubscribeActivity provideActivity() {
        return activity;
    }
}
