/*
 * Exposes the fragment stored in IntensiveListeningItem0Module as a Dagger Factory, routing get()
 * through provideInstance to fragment(), which reads the module's stored fragment.
 */
package cn.edu.garmero.listen.intensive.di;

import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem0Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Item0ViewFactory
    implements Factory<IntensiveListeningItem0Fragment> {
  private final IntensiveListeningItem0Module module;

  public Item0ViewFactory(IntensiveListeningItem0Module module) {
    this.module = module;
  }

  @Override
  public IntensiveListeningItem0Fragment get() {
    return provideInstance(module);
  }

  public static IntensiveListeningItem0Fragment provideInstance(IntensiveListeningItem0Module module) {
    return fragment(module);
  }

  public static Item0ViewFactory create(
		  IntensiveListeningItem0Module module) {
    return new Item0ViewFactory(module);
  }

  public static IntensiveListeningItem0Fragment fragment(IntensiveListeningItem0Module instance) {
    // If the module was built with a null fragment, this throws NullPointerException at lookup
    // time rather than on first use.
    return Preconditions.checkNotNull(
    		instance.provideFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
