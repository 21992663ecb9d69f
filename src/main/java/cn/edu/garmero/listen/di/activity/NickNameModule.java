/*
 * Binds the objects for one NickNameActivity: the activity given at construction, a
 * CommonPresenter made from the AppHolder, and a NickNamePresenter combining the three.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.CommonPresenter;
import cn.edu.garmero.listen.mvp.presenter2.NickNamePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.NickNameActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class NickNameModule {

    /**
     * Set once by the constructor and returned by provideActivity; a null here surfaces as a
     * NullPointerException in NickNameActivityFactory.
     */
    private NickNameActivity activity;

    public NickNameModule(NickNameActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    CommonPresenter provideModel(AppHolder holder) {
        return new CommonPresenter(holder);
    }

    @ActivityScope
    @Provides
    NickNameActivity provideActivity() {
        return activity;
    }

    /**
     * The activity parameter shadows the field, so the presenter receives whatever the graph
     * supplies for this type.
     */
    @ActivityScope
    @Provides
    NickNamePresenter providePresenter(CommonPresenter model, NickNameActivity activity, AppHolder holder) {
        return new NickNamePresenter(model, activity, holder);
    }
}
