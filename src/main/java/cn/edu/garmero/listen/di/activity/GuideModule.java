/*
 * Provides the guide screen's activity, a GuideModel over the AppHolder, and a GuidePresenter that
 * combines those two with the holder, each under @ActivityScope.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.GuideModel;
import cn.edu.garmero.listen.mvp.presenter2.GuidePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.GuideActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class GuideModule {

    /**
     * Package-private and set once by the constructor; provideGuideActivity returns it unchanged.
     */
    GuideActivity activity;

    public GuideModule(GuideActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    GuideActivity provideGuideActivity() {
        return activity;
    }

    @ActivityScope
    @Provides
    GuideModel provideGuideModel(AppHolder appHolder) {
        return new GuideModel(appHolder);
    }

    /**
     * The model and activity come from the provide methods above; the AppHolder comes from outside
     * this module.
     */
    @ActivityScope
    @Provides
    GuidePresenter provideGuidePresenter(GuideModel m, GuideActivity a, AppHolder h){
        return new GuidePresenter(m, a, h);
    }
}
