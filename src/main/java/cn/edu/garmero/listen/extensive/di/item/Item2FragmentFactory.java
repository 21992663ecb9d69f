/*
 * Supplies the ExtensiveListeningItem2Fragment held by an ExtensiveListeningItem2Module through
 * Dagger's Factory interface. get() passes the stored module to the static provide method, which
 * defers to the proxy method, and that method asks the module for its fragment. Nothing is cached
 * here.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem2Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Item2FragmentFactory implements Factory<ExtensiveListeningItem2Fragment> {
  private final ExtensiveListeningItem2Module module;

  public Item2FragmentFactory(ExtensiveListeningItem2Module module) {

    this.module = module;
  }

  @Override
  public ExtensiveListeningItem2Fragment get() {
    return provideItem2Fragment(module);
  }

  public static ExtensiveListeningItem2Fragment provideItem2Fragment(
      ExtensiveListeningItem2Module module) {
    return proxyProvideItem2Fragment(module);
  }

  public static Item2FragmentFactory create(ExtensiveListeningItem2Module module) {
    return new Item2FragmentFactory(module);
  }

  public static ExtensiveListeningItem2Fragment proxyProvideItem2Fragment(
      ExtensiveListeningItem2Module instance) {
    // A null fragment stored in the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideItem2Fragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
