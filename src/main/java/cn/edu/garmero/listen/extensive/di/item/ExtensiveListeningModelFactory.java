/*
 * Dagger Factory for the TabModel binding of ExtensiveListeningModule. get() runs through the
 * static provide and proxy methods to the module's provideExtensiveListeningModel, which makes a
 * new TabModel on each call. Preconditions.checkNotNull turns a null result into a
 * NullPointerException. The static create method does the same as calling the constructor.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.mvp.word.model.extensive.home.TabModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExtensiveListeningModelFactory implements Factory<TabModel> {
  private final ExtensiveListeningModule module;

  public ExtensiveListeningModelFactory(ExtensiveListeningModule module) {

    this.module = module;
  }

  @Override
  public TabModel get() {
    return provideExtensiveListeningModel(module);
  }

  public static TabModel provideExtensiveListeningModel(ExtensiveListeningModule module) {
    return proxyProvideExtensiveListeningModel(module);
  }

  public static ExtensiveListeningModelFactory create(ExtensiveListeningModule module) {
    return new ExtensiveListeningModelFactory(module);
  }

  public static TabModel proxyProvideExtensiveListeningModel(ExtensiveListeningModule instance) {
    return Preconditions.checkNotNull(
        instance.provideExtensiveListeningModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
