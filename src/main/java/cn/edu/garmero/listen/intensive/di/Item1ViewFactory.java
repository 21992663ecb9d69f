/*
 * Exposes the fragment stored in IntensiveListeningItem1Module as a Dagger Factory, routing get()
 * through provideInstance to fragment(), which reads the module's stored fragment.
 */
package cn.edu.garmero.listen.intensive.di;

import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem1Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Item1ViewFactory
    implements Factory<IntensiveListeningItem1Fragment> {
  private final IntensiveListeningItem1Module module;

  public Item1ViewFactory(IntensiveListeningItem1Module module) {
    this.module = module;
  }

  @Override
  public IntensiveListeningItem1Fragment get() {
    return provideInstance(module);
  }

  public static IntensiveListeningItem1Fragment provideInstance(IntensiveListeningItem1Module module) {
    return fragment(module);
  }

  public static Item1ViewFactory create(
		  IntensiveListeningItem1Module module) {
    return new Item1ViewFactory(module);
  }

  public static IntensiveListeningItem1Fragment fragment(IntensiveListeningItem1Module instance) {
    // A module built with a null fragment fails here with NullPointerException instead of passing
    // null on to the presenter.
    return Preconditions.checkNotNull(
    		instance.provideFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
