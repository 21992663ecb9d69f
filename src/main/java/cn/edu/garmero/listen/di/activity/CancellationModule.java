/*
 * Makes one CancellationActivity available to dependency injection and builds a BlankModel and a
 * CancellationPresenter for it. The presenter receives the model, this activity and the AppHolder
 * from the graph, and each binding is marked @ActivityScope.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.BlankModel;
import cn.edu.garmero.listen.mvp.presenter2.CancellationPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.CancellationActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class CancellationModule {

    private CancellationActivity activity;

    public CancellationModule(CancellationActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    CancellationActivity provideCancellationActivity() {
        // The same instance passed to the constructor is returned on every call.
        return activity;
    }

    @ActivityScope
    @Provides
    BlankModel provideCancellationModel(AppHolder holder) {
        // Each direct call builds a new BlankModel, so any reuse comes from the scope, not from
        // this method.
        return new BlankModel(holder);
    }

    @ActivityScope
    @Provides
    CancellationPresenter provideCancellationPresenter(BlankModel model, CancellationActivity activity, AppHolder holder) {
        return new CancellationPresenter(model, activity, holder);
    }


}
