/*
 * Supplies a ForgetPwdModel. It resolves the AppHolder provider and passes the holder to
 * ForgetPwdModule.provideForgetPwdModel, which wraps it in a new model, with get and
 * provideInstance both ending in that null-checked call.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ForgetPwdModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgetPwdModelFactory implements Factory<ForgetPwdModel> {
  private final ForgetPwdModule module;
  private final Provider<AppHolder> holderProvider;

  public ForgetPwdModelFactory(ForgetPwdModule module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public ForgetPwdModel get() {
    return provideInstance(module, holderProvider);
  }

  public static ForgetPwdModel provideInstance(ForgetPwdModule module, Provider<AppHolder> holderProvider) {
    // The holder is fetched fresh on each call; nothing produced here is cached in this class.
    return proxyProvideForgetPwdModel(module, holderProvider.get());
  }

  public static ForgetPwdModelFactory create(ForgetPwdModule module, Provider<AppHolder> holderProvider) {
    return new ForgetPwdModelFactory(module, holderProvider);
  }

  /**
   * The module constructs the model with new, so with the module as shown the null check never
   * fails. The holder argument itself is not checked.
   */
  public static ForgetPwdModel proxyProvideForgetPwdModel(ForgetPwdModule module, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideForgetPwdModel(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
