/*
 * Builds RecommendPresenter instances for Dagger by combining an ExtensiveListeningItem0Module
 * with providers for a CommonModel, the ExtensiveListeningItem0Fragment and the AppHolder. get()
 * hands the module and providers to the static providePresenter, which reads one value from each
 * provider. It then passes the values to proxyProvidePresenter, which calls the module's
 * provideItem0Presenter and throws a NullPointerException on a null result.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.RecommendPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem0Fragment;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.CommonModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Item0PresenterFactory implements Factory<RecommendPresenter> {
  private final ExtensiveListeningItem0Module module;

  /**
   * Providers are kept rather than values, so nothing is resolved until get() runs.
   */
  private final Provider<CommonModel> modelProvider;

  private final Provider<ExtensiveListeningItem0Fragment> fragmentProvider;

  private final Provider<AppHolder> holderProvider;

  public Item0PresenterFactory(
      ExtensiveListeningItem0Module module,
      Provider<CommonModel> modelProvider,
      Provider<ExtensiveListeningItem0Fragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {

    this.module = module;
    this.modelProvider = modelProvider;
    this.fragmentProvider = fragmentProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public RecommendPresenter get() {
    return providePresenter(module, modelProvider, fragmentProvider, holderProvider);
  }

  public static RecommendPresenter providePresenter(
      ExtensiveListeningItem0Module module,
      Provider<CommonModel> modelProvider,
      Provider<ExtensiveListeningItem0Fragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {
    // Arguments are evaluated left to right: model, then fragment, then holder. A provider that
    // throws stops the build before the module is called.
    return proxyProvidePresenter(
        module, modelProvider.get(), fragmentProvider.get(), holderProvider.get());
  }

  public static Item0PresenterFactory create(
      ExtensiveListeningItem0Module module,
      Provider<CommonModel> modelProvider,
      Provider<ExtensiveListeningItem0Fragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {
    // Does the same as the constructor, giving callers a static entry point.
    return new Item0PresenterFactory(module, modelProvider, fragmentProvider, holderProvider);
  }

  public static RecommendPresenter proxyProvidePresenter(
      ExtensiveListeningItem0Module instance,
      CommonModel model,
      ExtensiveListeningItem0Fragment fragment,
      AppHolder holder) {
    return Preconditions.checkNotNull(
        instance.provideItem0Presenter(model, fragment, holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
