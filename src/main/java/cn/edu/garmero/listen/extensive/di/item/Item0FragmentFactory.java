/*
 * Supplies the ExtensiveListeningItem0Fragment held by an ExtensiveListeningItem0Module through
 * Dagger's Factory interface. get() passes the stored module to the static provide method, which
 * defers to the proxy method, and that method asks the module for its fragment. Nothing is cached
 * here.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem0Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Item0FragmentFactory implements Factory<ExtensiveListeningItem0Fragment> {
  private final ExtensiveListeningItem0Module module;

  public Item0FragmentFactory(ExtensiveListeningItem0Module module) {

    this.module = module;
  }

  @Override
  public ExtensiveListeningItem0Fragment get() {
    return provideItem0Fragment(module);
  }

  public static ExtensiveListeningItem0Fragment provideItem0Fragment(
      ExtensiveListeningItem0Module module) {
    return proxyProvideItem0Fragment(module);
  }

  public static Item0FragmentFactory create(ExtensiveListeningItem0Module module) {
    return new Item0FragmentFactory(module);
  }

  public static ExtensiveListeningItem0Fragment proxyProvideItem0Fragment(
      ExtensiveListeningItem0Module instance) {
    // A null fragment stored in the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideItem0Fragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
