/*
 * Exposes the fragment stored in IntensiveListeningModule as a Dagger Factory, routing get()
 * through provideInstance to fragment(), which reads the module's stored fragment.
 */
package cn.edu.garmero.listen.intensive.di;

import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListeningViewFactory
    implements Factory<IntensiveListeningFragment> {
  private final IntensiveListeningModule module;

  public ListeningViewFactory(IntensiveListeningModule module) {
    this.module = module;
  }

  @Override
  public IntensiveListeningFragment get() {
    return provideInstance(module);
  }

  public static IntensiveListeningFragment provideInstance(IntensiveListeningModule module) {
    return fragment(module);
  }

  public static ListeningViewFactory create(
		  IntensiveListeningModule module) {
    return new ListeningViewFactory(module);
  }

  public static IntensiveListeningFragment fragment(IntensiveListeningModule instance) {
    // A module built with a null fragment fails here with NullPointerException before the fragment
    // reaches any presenter.
    return Preconditions.checkNotNull(
    		instance.provideFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
