/*
 * Builds ClassifyPresenter instances for Dagger by combining an ExtensiveListeningItem1Module with
 * providers for a RecommendModel, the ExtensiveListeningItem1Fragment and the AppHolder. get()
 * hands the module and providers to the static providePresenter, which reads one value from each
 * provider. It then passes the values to proxyProvidePresenter, which calls the module's
 * provideItem1Presenter and throws a NullPointerException on a null result.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.ClassifyPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem1Fragment;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.RecommendModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Item1PresenterFactory implements Factory<ClassifyPresenter> {
  private final ExtensiveListeningItem1Module module;

  /**
   * Providers are kept rather than values, so nothing is resolved until get() runs.
   */
  private final Provider<RecommendModel> modelProvider;

  private final Provider<ExtensiveListeningItem1Fragment> fragmentProvider;

  private final Provider<AppHolder> holderProvider;

  public Item1PresenterFactory(
      ExtensiveListeningItem1Module module,
      Provider<RecommendModel> modelProvider,
      Provider<ExtensiveListeningItem1Fragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {

    this.module = module;
    this.modelProvider = modelProvider;
    this.fragmentProvider = fragmentProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public ClassifyPresenter get() {
    return providePresenter(module, modelProvider, fragmentProvider, holderProvider);
  }

  public static ClassifyPresenter providePresenter(
      ExtensiveListeningItem1Module module,
      Provider<RecommendModel> modelProvider,
      Provider<ExtensiveListeningItem1Fragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {
    // Arguments are evaluated left to right: model, then fragment, then holder. A provider that
    // throws stops the build before the module is called.
    return proxyProvidePresenter(
        module, modelProvider.get(), fragmentProvider.get(), holderProvider.get());
  }

  public static Item1PresenterFactory create(
      ExtensiveListeningItem1Module module,
      Provider<RecommendModel> modelProvider,
      Provider<ExtensiveListeningItem1Fragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {
    // Does the same as the constructor, giving callers a static entry point.
    return new Item1PresenterFactory(module, modelProvider, fragmentProvider, holderProvider);
  }

  public static ClassifyPresenter proxyProvidePresenter(
      ExtensiveListeningItem1Module instance,
      RecommendModel model,
      ExtensiveListeningItem1Fragment fragment,
      AppHolder holder) {
    return Preconditions.checkNotNull(
        instance.provideItem1Presenter(model, fragment, holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
