/*
 * Describes the objects for the listen word setting screen: the activity given at construction, a
 * ListenSettingsPresenter built from an AppHolder, and a ListenWordSettingPresenter built from
 * that ListenSettingsPresenter and the activity.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.ListenSettingsPresenter;
import cn.edu.garmero.listen.mvp.presenter2.ListenWordSettingPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ListenWordSettingActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ListenWordSettingModule {
    /**
     * Set by the constructor and returned unchanged by provideActivity, so a null here only shows
     * up when the activity is requested.
     */
    ListenWordSettingActivity activity;

    public ListenWordSettingModule(ListenWordSettingActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    ListenWordSettingPresenter providePresenter(ListenSettingsPresenter model, ListenWordSettingActivity activity) {
        return new ListenWordSettingPresenter(model, activity);
    }

    @ActivityScope
    @Provides
    ListenSettingsPresenter provideModel(AppHolder holder) {
        return new ListenSettingsPresenter(holder);
    }

    @ActivityScope
    @Provides
    ListenWordSettingActivity provideActivity() {
        return activity;
    }
}
