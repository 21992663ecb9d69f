/*
 * Binds the objects for one PunchCompleteActivity: the activity passed to the constructor, a
 * UserPresenter built from the AppHolder, and a PunchCompletePresenter combining the three.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.UserPresenter;
import cn.edu.garmero.listen.mvp.presenter2.PunchCompletePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCompleteActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class PunchCompleteModule {

    /**
     * Returned by provideActivity; a null here becomes a NullPointerException in
     * PunchCompleteActivityFactory.
     */
    private PunchCompleteActivity activity;

    public PunchCompleteModule(PunchCompleteActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    UserPresenter provideModel(AppHolder holder) {
        return new UserPresenter(holder);
    }

    @ActivityScope
    @Provides
    PunchCompleteActivity provideActivity() {
        return activity;
    }

    /**
     * The activity parameter shadows the field.
     */
    @ActivityScope
    @Provides
    PunchCompletePresenter providePresenter(UserPresenter model, PunchCompleteActivity activity, AppHolder holder) {
        return new PunchCompletePresenter(model, activity, holder);
    }
}
