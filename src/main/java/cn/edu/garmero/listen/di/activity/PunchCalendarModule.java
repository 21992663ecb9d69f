/*
 * Binds the objects for one PunchCalendarActivity: the activity given at construction, a
 * PunchLogPresenter built from the AppHolder, and a PunchCalendarPresenter that takes all three.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.PunchLogPresenter;
import cn.edu.garmero.listen.mvp.presenter2.PunchCalendarPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCalendarActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class PunchCalendarModule {

    /**
     * Returned as-is by provideActivity; PunchCalendarActivityFactory rejects it with
     * NullPointerException if it is null.
     */
    private PunchCalendarActivity activity;

    public PunchCalendarModule(PunchCalendarActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    PunchLogPresenter provideModel(AppHolder holder) {
        return new PunchLogPresenter(holder);
    }

    @ActivityScope
    @Provides
    PunchCalendarActivity provideActivity() {
        return activity;
    }

    /**
     * The activity parameter shadows the field, so the presenter gets whatever the graph supplies
     * for this type.
     */
    @ActivityScope
    @Provides
    PunchCalendarPresenter providePresenter(PunchLogPresenter model, PunchCalendarActivity activity, AppHolder holder) {
        return new PunchCalendarPresenter(model, activity, holder);
    }
}
