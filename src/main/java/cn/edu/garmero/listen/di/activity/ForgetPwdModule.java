/*
 * Binds the ForgetPwd screen's pieces for injection: its activity, a ForgetPwdModel over the
 * AppHolder, and a ForgetPwdPresenter made from model, activity and holder.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.ForgetPwdModel;
import cn.edu.garmero.listen.mvp.presenter2.ForgetPwdPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ForgetPwdActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ForgetPwdModule {

    /**
     * Set only by the constructor and exposed solely through provideForgetPwdActivity.
     */
    private ForgetPwdActivity activity;

    public ForgetPwdModule(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    ForgetPwdModel provideForgetPwdModel(AppHolder appHolder) {
        return new ForgetPwdModel(appHolder);
    }

    @ActivityScope
    @Provides
    ForgetPwdActivity provideForgetPwdActivity() {
        return activity;
    }

    /**
     * The model and activity arguments come from the two provide methods above.
     */
    @ActivityScope
    @Provides
    ForgetPwdPresenter provideForgetPwdPresenter(ForgetPwdModel m, ForgetPwdActivity a, AppHolder h) {
        return new ForgetPwdPresenter(m, a, h);
    }
}
