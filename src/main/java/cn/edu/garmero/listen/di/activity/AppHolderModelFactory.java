/*
 * Supplies a ContactInfoModel by asking an AboutModule for it with an AppHolder taken from a
 * provider. Both get and the static provideInstance end in the same null-checked module call.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ContactInfoModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppHolderModelFactory implements Factory<ContactInfoModel> {
  private final AboutModule module;
  private final Provider<AppHolder> holderProvider;

  public AppHolderModelFactory(AboutModule module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public ContactInfoModel get() {
    return provideInstance(module, holderProvider);
  }

  /**
   * The AppHolder is resolved on every call, so each get() reaches the provider and the module
   * again; this class caches nothing.
   */
  public static ContactInfoModel provideInstance(AboutModule module, Provider<AppHolder> holderProvider) {
    return proxyProvideAboutModel(module, holderProvider.get());
  }

  public static AppHolderModelFactory create(AboutModule module, Provider<AppHolder> holderProvider) {
    return new AppHolderModelFactory(module, holderProvider);
  }

  /**
   * Throws NullPointerException with the given message if the module returns null.
   */
  public static ContactInfoModel proxyProvideAboutModel(AboutModule module, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideAboutModel(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
