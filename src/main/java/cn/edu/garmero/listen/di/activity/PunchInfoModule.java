/*
 * Binds the objects for one PunchInfoActivity: the activity given at construction, an
 * EmptyPresenter made without arguments, and a PunchInfoPresenter built from those two plus an
 * AppHolder.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.EmptyPresenter;
import cn.edu.garmero.listen.mvp.presenter2.PunchInfoPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchInfoActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class PunchInfoModule {

    private PunchInfoActivity activity;

    public PunchInfoModule(PunchInfoActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    EmptyPresenter provideModel() {
        return new EmptyPresenter();
    }

    @ActivityScope
    @Provides
    PunchInfoActivity provideActivity() {
        return activity;
    }

    /**
     * No AppHolder is provided in this module, so the graph must supply it from another binding.
     */
    @ActivityScope
    @Provides
    PunchInfoPresenter providePresenter(EmptyPresenter model, PunchInfoActivity activity, AppHolder holder) {
        return new PunchInfoPresenter(model, activity, holder);
    }
}
