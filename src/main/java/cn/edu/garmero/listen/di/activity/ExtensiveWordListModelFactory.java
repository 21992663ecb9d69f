/*
 * Supplies an IntensiveWordModel for the extensive word list. It passes the AppHolder from its
 * provider to ExtensiveWordListModule.provideIntensiveWordModel, which builds a new model wrapping
 * that holder. get reaches the module through provideInstance and the null-checked proxy.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.word.model.intensive.IntensiveWordModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveWordListModelFactory implements Factory<IntensiveWordModel> {
  private final ExtensiveWordListModule module;
  private final Provider<AppHolder> holderProvider;

  public ExtensiveWordListModelFactory(ExtensiveWordListModule module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public IntensiveWordModel get() {
    return provideInstance(module, holderProvider);
  }

  public static IntensiveWordModel provideInstance(ExtensiveWordListModule module, Provider<AppHolder> holderProvider) {
    // The holder is fetched on every call; this class stores no produced model.
    return proxyProvideIntensiveWordModel(module, holderProvider.get());
  }

  public static ExtensiveWordListModelFactory create(ExtensiveWordListModule module, Provider<AppHolder> holderProvider) {
    return new ExtensiveWordListModelFactory(module, holderProvider);
  }

  /**
   * The module constructs with new, which never yields null, so with the module as shown this
   * check always passes. The holder argument itself is not null-checked.
   */
  public static IntensiveWordModel proxyProvideIntensiveWordModel(ExtensiveWordListModule module, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideIntensiveWordModel(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
