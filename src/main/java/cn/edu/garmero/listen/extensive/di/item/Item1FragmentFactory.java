/*
 * Supplies the ExtensiveListeningItem1Fragment held by an ExtensiveListeningItem1Module through
 * Dagger's Factory interface. get() passes the stored module to the static provide method, which
 * defers to the proxy method, and that method asks the module for its fragment. Nothing is cached
 * here.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem1Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Item1FragmentFactory implements Factory<ExtensiveListeningItem1Fragment> {
  private final ExtensiveListeningItem1Module module;

  public Item1FragmentFactory(ExtensiveListeningItem1Module module) {

    this.module = module;
  }

  @Override
  public ExtensiveListeningItem1Fragment get() {
    return provideItem1Fragment(module);
  }

  public static ExtensiveListeningItem1Fragment provideItem1Fragment(
      ExtensiveListeningItem1Module module) {
    return proxyProvideItem1Fragment(module);
  }

  public static Item1FragmentFactory create(ExtensiveListeningItem1Module module) {
    return new Item1FragmentFactory(module);
  }

  public static ExtensiveListeningItem1Fragment proxyProvideItem1Fragment(
      ExtensiveListeningItem1Module instance) {
    // A null fragment stored in the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideItem1Fragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
