/*
 * Turns BindPhoneNumModule's model binding into a Factory of AccountModel. Each get() first
 * resolves an AppHolder and then has the module build the model from it. The static methods follow
 * the same path without a factory instance, and a null model is rejected.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.AccountModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideBindPhoneNumModelFactory implements Factory<AccountModel> {
  private final BindPhoneNumModule module;

  private final Provider<AppHolder> holderProvider;

  public ProvideBindPhoneNumModelFactory(BindPhoneNumModule module,
      Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public AccountModel get() {
    // The module returns a new AccountModel on each call, so this factory on its own does not
    // reuse models.
    return provideBindPhoneNumModel(module, holderProvider.get());
  }

  public static AccountModel provideInstance(BindPhoneNumModule module,
      Provider<AppHolder> holderProvider) {
    // Same result as get(), but the providers are passed in, so no factory instance is needed.
    return provideBindPhoneNumModel(module, holderProvider.get());
  }

  public static ProvideBindPhoneNumModelFactory create(BindPhoneNumModule module,
      Provider<AppHolder> holderProvider) {
    return new ProvideBindPhoneNumModelFactory(module, holderProvider);
  }

  public static AccountModel provideBindPhoneNumModel(BindPhoneNumModule instance,
      AppHolder holder) {
    return Preconditions.checkNotNull(instance.provideBindPhoneNumModel(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
