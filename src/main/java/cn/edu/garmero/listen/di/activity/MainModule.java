/*
 * Describes how the main screen's objects are made. They are the MainActivity given at
 * construction, a HomeTabPresenter built from an AppHolder, and a MainPresenter built from that
 * HomeTabPresenter, the activity, the holder and an ArticleWordSyncer.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.HomeTabPresenter;
import cn.edu.garmero.listen.mvp.presenter2.MainPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class MainModule {
    /**
     * Private, unlike the other modules' activity fields, so only the constructor sets it and
     * provideActivity returns it unchanged.
     */
    private MainActivity activity;

    public MainModule(MainActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    MainPresenter providePresenter(HomeTabPresenter homeTabPresenter, MainActivity activity, AppHolder holder, ArticleWordSyncer syncer) {
        return new MainPresenter(homeTabPresenter, activity, holder, syncer);
    }

    @ActivityScope
    @Provides
    HomeTabPresenter provideModel(AppHolder holder) {
        return new HomeTabPresenter(holder);
    }

    @ActivityScope
    @Provides
    MainActivity provideActivity() {
        return activity;
    }
}
