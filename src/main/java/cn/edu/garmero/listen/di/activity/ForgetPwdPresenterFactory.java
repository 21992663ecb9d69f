/*
 * Builds the ForgetPwdPresenter for injection. get passes the stored module and providers to
 * provideInstance. That method resolves a ForgetPwdModel, the ForgetPwdActivity and the AppHolder
 * in that order, then hands them to ForgetPwdModule.provideForgetPwdPresenter behind a null check.
 * create and the public constructor both produce an equivalent factory.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ForgetPwdModel;
import cn.edu.garmero.listen.mvp.presenter2.ForgetPwdPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ForgetPwdActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgetPwdPresenterFactory implements Factory<ForgetPwdPresenter> {
  private final ForgetPwdModule module;
  /**
   * Matches ForgetPwdModelFactory by type, so that factory can back this provider.
   */
  private final Provider<ForgetPwdModel> modelProvider;
  private final Provider<ForgetPwdActivity> activityProvider;
  private final Provider<AppHolder> holderProvider;

  public ForgetPwdPresenterFactory(ForgetPwdModule module, Provider<ForgetPwdModel> modelProvider, Provider<ForgetPwdActivity> activityProvider, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.activityProvider = activityProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public ForgetPwdPresenter get() {
    return provideInstance(module, modelProvider, activityProvider, holderProvider);
  }

  public static ForgetPwdPresenter provideInstance(ForgetPwdModule module, Provider<ForgetPwdModel> modelProvider, Provider<ForgetPwdActivity> activityProvider, Provider<AppHolder> holderProvider) {
    // Providers are resolved on every call; this class keeps no presenter between calls.
    return proxyProvideForgetPwdPresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
  }

  public static ForgetPwdPresenterFactory create(ForgetPwdModule module, Provider<ForgetPwdModel> modelProvider, Provider<ForgetPwdActivity> activityProvider, Provider<AppHolder> holderProvider) {
    return new ForgetPwdPresenterFactory(module, modelProvider, activityProvider, holderProvider);
  }

  /**
   * The module returns a new presenter, so with the module as shown this null check never throws.
   */
  public static ForgetPwdPresenter proxyProvideForgetPwdPresenter(ForgetPwdModule module, ForgetPwdModel model, ForgetPwdActivity activity, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideForgetPwdPresenter(model, activity, holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
