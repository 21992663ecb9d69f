/*
 * Dagger Factory for the RecommendModel binding of ExtensiveListeningItem1Module. get() passes the
 * module and the AppHolder provider to the static provideItem1Model. That method reads the holder
 * from the provider and calls proxyProvideItem1Model, which asks the module for the model and
 * rejects a null result with checkNotNull.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.RecommendModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Item1ModelFactory implements Factory<RecommendModel> {
  private final ExtensiveListeningItem1Module module;

  private final Provider<AppHolder> holderProvider;

  public Item1ModelFactory(
      ExtensiveListeningItem1Module module, Provider<AppHolder> holderProvider) {

    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public RecommendModel get() {
    return provideItem1Model(module, holderProvider);
  }

  public static RecommendModel provideItem1Model(
      ExtensiveListeningItem1Module module, Provider<AppHolder> holderProvider) {
    // The holder is fetched on each call, not at construction, so the current provider result is
    // used every time.
    return proxyProvideItem1Model(module, holderProvider.get());
  }

  public static Item1ModelFactory create(
      ExtensiveListeningItem1Module module, Provider<AppHolder> holderProvider) {
    return new Item1ModelFactory(module, holderProvider);
  }

  public static RecommendModel proxyProvideItem1Model(
      ExtensiveListeningItem1Module instance, AppHolder holder) {
    return Preconditions.checkNotNull(
        instance.provideItem1Model(holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
