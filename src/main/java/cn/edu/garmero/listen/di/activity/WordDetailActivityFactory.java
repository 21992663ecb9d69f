/*
 * Provides the WordDetailActivity kept by a WordDetailModule through the Factory interface. get()
 * and the static provide() both reach provideChecked(), which reads the module's activity and
 * rejects null.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.WordDetailActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WordDetailActivityFactory implements Factory<WordDetailActivity> {
  private final WordDetailModule module;

  public WordDetailActivityFactory(WordDetailModule module) {
    this.module = module;
  }

  @Override
  public WordDetailActivity get() {
    return provide(module);
  }

  public static WordDetailActivity provide(WordDetailModule module) {
    return provideChecked(module);
  }

  public static WordDetailActivityFactory create(WordDetailModule module) {
    return new WordDetailActivityFactory(module);
  }

  /**
   * Throws NullPointerException when the module was given a null activity.
   */
  public static WordDetailActivity provideChecked(WordDetailModule module) {
    return Preconditions.checkNotNull(
        module.provideWordDetailActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
