/*
 * Wires the change-password screen. It keeps the ChangePwdActivity given at construction, makes a
 * ChangePasswordModel from the AppHolder, and builds the ChangePasswordPresenter from that model,
 * the activity and the same AppHolder.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.ChangePasswordModel;
import cn.edu.garmero.listen.mvp.presenter2.ChangePasswordPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ChangePwdActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ChangePwdModule {
    /**
     * Set only by the constructor; provideChangePwdActivity returns it as is, so a null here
     * becomes a NullPointerException in ChangePwdActivityFactory.
     */
    private ChangePwdActivity activity;

    public ChangePwdModule(ChangePwdActivity activity)
    {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    ChangePasswordModel provideChangePwdModel(AppHolder appHolder){
        return new ChangePasswordModel(appHolder);
    }

    @ActivityScope
    @Provides
    ChangePwdActivity provideChangePwdActivity(){
        return activity;
    }

    @ActivityScope
    @Provides
    ChangePasswordPresenter provideChangePwdPresenter(ChangePasswordModel model, ChangePwdActivity activity, AppHolder appHolder)
    {
        return new ChangePasswordPresenter(model, activity, appHolder);
    }
}
