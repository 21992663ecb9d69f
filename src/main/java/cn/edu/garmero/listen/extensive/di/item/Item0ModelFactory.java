/*
 * Dagger Factory for the CommonModel binding of ExtensiveListeningItem0Module. get() passes the
 * module and the AppHolder provider to the static provideItem0Model. That method reads the holder
 * from the provider and calls proxyProvideItem0Model, which asks the module for the model and
 * rejects a null result with checkNotNull.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.CommonModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Item0ModelFactory implements Factory<CommonModel> {
  private final ExtensiveListeningItem0Module module;

  private final Provider<AppHolder> holderProvider;

  public Item0ModelFactory(
      ExtensiveListeningItem0Module module, Provider<AppHolder> holderProvider) {

    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public CommonModel get() {
    return provideItem0Model(module, holderProvider);
  }

  public static CommonModel provideItem0Model(
      ExtensiveListeningItem0Module module, Provider<AppHolder> holderProvider) {
    // The holder is fetched on each call, not at construction, so the current provider result is
    // used every time.
    return proxyProvideItem0Model(module, holderProvider.get());
  }

  public static Item0ModelFactory create(
      ExtensiveListeningItem0Module module, Provider<AppHolder> holderProvider) {
    return new Item0ModelFactory(module, holderProvider);
  }

  public static CommonModel proxyProvideItem0Model(
      ExtensiveListeningItem0Module instance, AppHolder holder) {
    return Preconditions.checkNotNull(
        instance.provideItem0Model(holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
