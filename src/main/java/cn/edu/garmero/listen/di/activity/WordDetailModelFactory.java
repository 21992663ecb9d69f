/*
 * Builds the WordModel for the word detail screen. get() passes the module and AppHolder provider
 * to provide(), which resolves the holder once and lets provideChecked() call the module's model
 * method. Because the module constructs a new WordModel each time, every get() gives a separate
 * instance.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.word.model.WordModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordDetailModelFactory implements Factory<WordModel> {
  private final WordDetailModule module;

  private final Provider<AppHolder> holderProvider;

  public WordDetailModelFactory(WordDetailModule module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public WordModel get() {
    return provide(module, holderProvider);
  }

  public static WordModel provide(
      WordDetailModule module, Provider<AppHolder> holderProvider) {
    return provideChecked(module, holderProvider.get());
  }

  public static WordDetailModelFactory create(
      WordDetailModule module, Provider<AppHolder> holderProvider) {
    return new WordDetailModelFactory(module, holderProvider);
  }

  /**
   * Can be called directly with an existing AppHolder; a null module result raises
   * NullPointerException.
   */
  public static WordModel provideChecked(WordDetailModule module, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideWordDetailModel(holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
