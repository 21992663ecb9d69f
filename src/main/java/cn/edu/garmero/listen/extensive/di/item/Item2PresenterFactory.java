/*
 * Builds AlbumPresenter instances for Dagger by combining an ExtensiveListeningItem2Module with
 * providers for a MineModel, the ExtensiveListeningItem2Fragment and the AppHolder. get() hands
 * the module and providers to the static providePresenter, which reads one value from each
 * provider. It then passes the values to proxyProvidePresenter, which calls the module's
 * provideItem2Presenter and throws a NullPointerException on a null result.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.AlbumPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem2Fragment;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.MineModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Item2PresenterFactory implements Factory<AlbumPresenter> {
  private final ExtensiveListeningItem2Module module;

  /**
   * Providers are kept rather than values, so nothing is resolved until get() runs.
   */
  private final Provider<MineModel> modelProvider;

  private final Provider<ExtensiveListeningItem2Fragment> fragmentProvider;

  private final Provider<AppHolder> holderProvider;

  public Item2PresenterFactory(
      ExtensiveListeningItem2Module module,
      Provider<MineModel> modelProvider,
      Provider<ExtensiveListeningItem2Fragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {

    this.module = module;
    this.modelProvider = modelProvider;
    this.fragmentProvider = fragmentProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public AlbumPresenter get() {
    return providePresenter(module, modelProvider, fragmentProvider, holderProvider);
  }

  public static AlbumPresenter providePresenter(
      ExtensiveListeningItem2Module module,
      Provider<MineModel> modelProvider,
      Provider<ExtensiveListeningItem2Fragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {
    // Arguments are evaluated left to right: model, then fragment, then holder. A provider that
    // throws stops the build before the module is called.
    return proxyProvidePresenter(
        module, modelProvider.get(), fragmentProvider.get(), holderProvider.get());
  }

  public static Item2PresenterFactory create(
      ExtensiveListeningItem2Module module,
      Provider<MineModel> modelProvider,
      Provider<ExtensiveListeningItem2Fragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {
    // Does the same as the constructor, giving callers a static entry point.
    return new Item2PresenterFactory(module, modelProvider, fragmentProvider, holderProvider);
  }

  public static AlbumPresenter proxyProvidePresenter(
      ExtensiveListeningItem2Module instance,
      MineModel model,
      ExtensiveListeningItem2Fragment fragment,
      AppHolder holder) {
    return Preconditions.checkNotNull(
        instance.provideItem2Presenter(model, fragment, holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
