/*
 * Adapts IntensiveListeningItem0Module.providePresenter to Dagger's Factory interface, turning
 * three providers (model, fragment, AppHolder) into a presenter. Every entry point funnels into
 * createPresenter, which calls the module and refuses a null result. Nothing is cached here: each
 * get() pulls fresh values from all three providers and calls the module again. If the model
 * provider wraps Item0ModelFactory, each call also triggers that factory's own provider lookups.
 */
package cn.edu.garmero.listen.intensive.di;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem0Fragment;
import cn.edu.garmero.listen.mvp.word.model.intensive.IntensiveModel;
import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningItem0Presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Item0PresenterFactory
    implements Factory<IntensiveListeningItem0Presenter> {
  private final IntensiveListeningItem0Module module;

  private final Provider<IntensiveModel> modelProvider;

  /**
   * Typically backed by Item0ViewFactory, which returns the fragment stored in the module.
   */
  private final Provider<IntensiveListeningItem0Fragment> fragmentProvider;

  private final Provider<AppHolder> holderProvider;

  public Item0PresenterFactory(
      IntensiveListeningItem0Module module,
      Provider<IntensiveModel> modelProvider,
      Provider<IntensiveListeningItem0Fragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.fragmentProvider = fragmentProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public IntensiveListeningItem0Presenter get() {
    // Providers are read in parameter order, model, fragment, then AppHolder, and any exception
    // from one of them stops the presenter from being built.
    return createPresenter(module, modelProvider.get(), fragmentProvider.get(), holderProvider.get());
  }

  public static IntensiveListeningItem0Presenter provideInstance(
      IntensiveListeningItem0Module module,
      Provider<IntensiveModel> modelProvider,
      Provider<IntensiveListeningItem0Fragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {
    return createPresenter(module, modelProvider.get(), fragmentProvider.get(), holderProvider.get());
  }

  /**
   * Only stores its arguments; no provider is touched until get() is called.
   */
  public static Item0PresenterFactory create(
		  IntensiveListeningItem0Module module,
      Provider<IntensiveModel> modelProvider,
      Provider<IntensiveListeningItem0Fragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {
    return new Item0PresenterFactory(module, modelProvider, fragmentProvider, holderProvider);
  }

  public static IntensiveListeningItem0Presenter createPresenter(
      IntensiveListeningItem0Module instance, IntensiveModel intensiveModel, IntensiveListeningItem0Fragment fragment, AppHolder appHolder) {
    // A null presenter from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
    		instance.providePresenter(intensiveModel, fragment, appHolder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
