/*
 * Binds the objects one SettingActivity screen needs. These are the activity passed to the
 * constructor, a SettingsPresenter built from the AppHolder, and a SettingPresenter put together
 * from those plus an ArticleWordSyncer. Every binding carries @ActivityScope, so a component of
 * that scope keeps one instance of each.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.SettingsPresenter;
import cn.edu.garmero.listen.mvp.presenter2.SettingPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.SettingActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SettingModule {

    /**
     * Set once by the constructor; provideActivity returns this same reference on every call.
     */
    SettingActivity activity;

    public SettingModule(SettingActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    SettingActivity provideActivity() {
        return activity;
    }

    @ActivityScope
    @Provides
    SettingsPresenter provideModel(AppHolder holder) {
        return new SettingsPresenter(holder);
    }

    @ActivityScope
    @Provides
    SettingPresenter providePresenter(SettingsPresenter model,
                                      SettingActivity activity,
                                      AppHolder holder,
                                      ArticleWordSyncer repository) {
        // model comes from provideModel and activity from provideActivity, while holder and
        // repository are bound outside this module.
        return new SettingPresenter(model, activity, holder, repository);
    }
}
