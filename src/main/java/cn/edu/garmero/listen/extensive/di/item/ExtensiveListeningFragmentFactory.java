/*
 * Supplies the ExtensiveListeningFragment held by an ExtensiveListeningModule through Dagger's
 * Factory interface. get() passes the stored module to the static provide method, which defers to
 * the proxy method, and that method asks the module for its fragment. Nothing is cached here, so
 * each get() goes back to the module.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExtensiveListeningFragmentFactory
    implements Factory<ExtensiveListeningFragment> {
  private final ExtensiveListeningModule module;

  public ExtensiveListeningFragmentFactory(ExtensiveListeningModule module) {

    this.module = module;
  }

  @Override
  public ExtensiveListeningFragment get() {
    return provideExtensiveListeningFragment(module);
  }

  public static ExtensiveListeningFragment provideExtensiveListeningFragment(
      ExtensiveListeningModule module) {
    return proxyProvideExtensiveListeningFragment(module);
  }

  public static ExtensiveListeningFragmentFactory create(ExtensiveListeningModule module) {
    return new ExtensiveListeningFragmentFactory(module);
  }

  public static ExtensiveListeningFragment proxyProvideExtensiveListeningFragment(
      ExtensiveListeningModule instance) {
    // If the module was built with a null fragment, it surfaces here as a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        instance.provideExtensiveListeningFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
