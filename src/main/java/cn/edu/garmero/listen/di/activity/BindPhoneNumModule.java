/*
 * Makes one BindPhoneNumActivity available to dependency injection and builds an AccountModel and
 * a BindPhoneNumPresenter for it. The presenter receives the model, this activity and the
 * AppHolder, all resolved by the graph.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.AccountModel;
import cn.edu.garmero.listen.mvp.presenter2.BindPhoneNumPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.BindPhoneNumActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class BindPhoneNumModule {

    private BindPhoneNumActivity activity;

    public BindPhoneNumModule(BindPhoneNumActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    BindPhoneNumActivity provideBindPhoneNumActivity() {
        // The same instance passed to the constructor is returned on every call.
        return activity;
    }

    @ActivityScope
    @Provides
    AccountModel provideBindPhoneNumModel(AppHolder holder) {
        return new AccountModel(holder);
    }

    @ActivityScope
    @Provides
    BindPhoneNumPresenter providePresenter(AccountModel model, BindPhoneNumActivity activity, AppHolder holder) {
        return new BindPhoneNumPresenter(model, activity, holder);
    }

}
