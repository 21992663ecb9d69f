/*
 * Returns the WordBookActivity stored in a WordBookModule through the Factory interface. get(),
 * provide() and provideChecked() form a single chain that ends in the module's activity method.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.WordBookActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WordBookActivityFactory implements Factory<WordBookActivity> {
  private final WordBookModule module;

  public WordBookActivityFactory(WordBookModule module) {
    this.module = module;
  }

  @Override
  public WordBookActivity get() {
    return provide(module);
  }

  public static WordBookActivity provide(WordBookModule module) {
    return provideChecked(module);
  }

  public static WordBookActivityFactory create(WordBookModule module) {
    return new WordBookActivityFactory(module);
  }

  /**
   * A module constructed with a null activity makes this throw NullPointerException.
   */
  public static WordBookActivity provideChecked(WordBookModule module) {
    return Preconditions.checkNotNull(
        module.provideWordBookActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
