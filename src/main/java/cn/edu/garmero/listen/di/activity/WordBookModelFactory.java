/*
 * Builds the WordPagingModel for the word book screen. get() sends the module and AppHolder
 * provider to provide(), which fetches the holder once and lets provideChecked() call the module's
 * model method. The module always creates a new WordPagingModel, so no two get() calls share one.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.WordPagingModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordBookModelFactory implements Factory<WordPagingModel> {
  private final WordBookModule module;

  private final Provider<AppHolder> holderProvider;

  public WordBookModelFactory(WordBookModule module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public WordPagingModel get() {
    return provide(module, holderProvider);
  }

  public static WordPagingModel provide(
      WordBookModule module, Provider<AppHolder> holderProvider) {
    return provideChecked(module, holderProvider.get());
  }

  public static WordBookModelFactory create(
      WordBookModule module, Provider<AppHolder> holderProvider) {
    return new WordBookModelFactory(module, holderProvider);
  }

  /**
   * Accepts an AppHolder directly, bypassing the provider; a null from the module raises
   * NullPointerException.
   */
  public static WordPagingModel provideChecked(WordBookModule module, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideWordBookModel(holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
