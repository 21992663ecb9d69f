/*
 * Builds a ChangePasswordPresenter for the change-password screen. get reads a
 * ChangePasswordModel, the ChangePwdActivity and the AppHolder from three providers, hands them to
 * ChangePwdModule.provideChangePwdPresenter, and checks the result for null. Nothing is stored
 * between calls, so each get repeats the provider reads and builds a new presenter through the
 * module.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ChangePasswordModel;
import cn.edu.garmero.listen.mvp.presenter2.ChangePasswordPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ChangePwdActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangePwdPresenterFactory implements Factory<ChangePasswordPresenter> {
    private final ChangePwdModule module;

    /**
     * Its type matches what ChangePwdModelFactory produces, but any Provider of
     * ChangePasswordModel is accepted.
     */
    private final Provider<ChangePasswordModel> modelProvider;

    private final Provider<ChangePwdActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    public ChangePwdPresenterFactory(
            ChangePwdModule module,
            Provider<ChangePasswordModel> modelProvider,
            Provider<ChangePwdActivity> activityProvider,
            Provider<AppHolder> holderProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public ChangePasswordPresenter get() {
        return providePresenter(module, modelProvider, activityProvider, holderProvider);
    }

    public static ChangePwdPresenterFactory create(
            ChangePwdModule module,
            Provider<ChangePasswordModel> modelProvider,
            Provider<ChangePwdActivity> activityProvider,
            Provider<AppHolder> holderProvider) {
        return new ChangePwdPresenterFactory(module, modelProvider, activityProvider, holderProvider);
    }

    /**
     * Takes values that are already resolved; a null from the module throws NullPointerException
     * with the message below.
     */
    public static ChangePasswordPresenter proxyProvidePresenter(ChangePwdModule instance, ChangePasswordModel model, ChangePwdActivity activity, AppHolder appHolder) {
        return Preconditions.checkNotNull(
                instance.provideChangePwdPresenter(model, activity, appHolder),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Resolves the model, the activity and the holder in that order before the module call, so a
     * failing provider stops the call before any presenter is built.
     */
    public static ChangePasswordPresenter providePresenter(ChangePwdModule module, Provider<ChangePasswordModel> modelProvider, Provider<ChangePwdActivity> activityProvider, Provider<AppHolder> holderProvider) {
        return proxyProvidePresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
    }
}
