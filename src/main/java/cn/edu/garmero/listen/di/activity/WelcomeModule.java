/*
 * Keeps the WelcomeActivity passed to its constructor and publishes three welcome screen bindings:
 * that activity, a PreferenceStateModel built from the AppHolder, and a WelcomePresenter assembled
 * from those three.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.PreferenceStateModel;
import cn.edu.garmero.listen.mvp.presenter2.WelcomePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WelcomeActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class WelcomeModule {
    /**
     * Private and set only by the constructor, so the activity binding always returns the instance
     * the module was created with.
     */
    private WelcomeActivity activity;

    public WelcomeModule(WelcomeActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    PreferenceStateModel provideWelcomeModel(AppHolder appHolder) {
        return new PreferenceStateModel(appHolder);
    }

    @ActivityScope
    @Provides
    WelcomeActivity provideWelcomeActivity(){
        return activity;
    }

    @ActivityScope
    @Provides
    WelcomePresenter provideWelcomePresenter(PreferenceStateModel model, WelcomeActivity activity, AppHolder appHolder) {
        return new WelcomePresenter(model, activity, appHolder);
    }
}
