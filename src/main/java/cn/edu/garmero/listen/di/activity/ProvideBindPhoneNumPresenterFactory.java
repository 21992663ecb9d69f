/*
 * Turns BindPhoneNumModule's presenter binding into a Factory. On each get(), the model, activity
 * and AppHolder providers are resolved in that order, and the module's providePresenter builds a
 * BindPhoneNumPresenter from them. get and provideInstance both go through the static
 * providePresenter, which throws NullPointerException if the module returns null.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.AccountModel;
import cn.edu.garmero.listen.mvp.presenter2.BindPhoneNumPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.BindPhoneNumActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideBindPhoneNumPresenterFactory implements Factory<BindPhoneNumPresenter> {
  private final BindPhoneNumModule module;

  /**
   * Supplies the AccountModel handed to each new presenter.
   */
  private final Provider<AccountModel> modelProvider;

  /**
   * Supplies the activity, normally the one held by the same BindPhoneNumModule.
   */
  private final Provider<BindPhoneNumActivity> activityProvider;

  private final Provider<AppHolder> holderProvider;

  public ProvideBindPhoneNumPresenterFactory(BindPhoneNumModule module,
      Provider<AccountModel> modelProvider, Provider<BindPhoneNumActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.activityProvider = activityProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public BindPhoneNumPresenter get() {
    // Arguments run left to right, so a failing modelProvider prevents the activity and holder
    // from being resolved.
    return providePresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
  }

  public static BindPhoneNumPresenter provideInstance(BindPhoneNumModule module,
      Provider<AccountModel> modelProvider, Provider<BindPhoneNumActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    return providePresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
  }

  public static ProvideBindPhoneNumPresenterFactory create(BindPhoneNumModule module,
      Provider<AccountModel> modelProvider, Provider<BindPhoneNumActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    return new ProvideBindPhoneNumPresenterFactory(module, modelProvider, activityProvider, holderProvider);
  }

  public static BindPhoneNumPresenter providePresenter(BindPhoneNumModule instance,
      AccountModel model, BindPhoneNumActivity activity, AppHolder holder) {
    // This calls the module method named providePresenter, which creates a fresh
    // BindPhoneNumPresenter on each call.
    return Preconditions.checkNotNull(instance.providePresenter(model, activity, holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
