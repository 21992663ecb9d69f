/*
 * Builds a DailyStateChecker from an AppHolder through ServiceModule.providePlayerUtils.
 * Construction only stores the module and the holder provider. Each get or provide requests an
 * AppHolder and then passes it to proxyPlayerUtils for a null check. When that provider is an
 * AppHolderFactory, getting the holder first resolves its fifteen dependencies.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.utils.DailyStateChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerUtilsFactory implements Factory {
  private final ServiceModule module;

  private final Provider<AppHolder> holderProvider;

  public PlayerUtilsFactory(ServiceModule module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public DailyStateChecker provide() {
    return provideInstance(module, holderProvider);
  }

  public static DailyStateChecker provideInstance(ServiceModule module, Provider<AppHolder> holderProvider) {
    return proxyPlayerUtils(module, holderProvider.get());
  }

  public static PlayerUtilsFactory create(ServiceModule module, Provider<AppHolder> holderProvider) {
    return new PlayerUtilsFactory(module, holderProvider);
  }

  public static DailyStateChecker proxyPlayerUtils(ServiceModule instance, AppHolder holder) {
    return Preconditions.checkNotNull(instance.providePlayerUtils(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
