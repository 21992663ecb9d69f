/*
 * Builds ExtensiveListeningPresenter instances for Dagger by combining an ExtensiveListeningModule
 * with providers for the presenter's three inputs. get() hands the stored module and providers to
 * the static providePresenter. providePresenter pulls a TabModel, the fragment and the AppHolder
 * from the providers and passes those values to proxyProvidePresenter. That method calls the
 * module's provideExtensiveListeningPresenter and throws a NullPointerException if the result is
 * null.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.ExtensiveListeningPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningFragment;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.TabModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveListeningPresenterFactory implements Factory<ExtensiveListeningPresenter> {
  private final ExtensiveListeningModule module;

  /**
   * Providers are stored rather than their values, so nothing is resolved until get() runs. Each
   * call reads whatever the providers return at that time.
   */
  private final Provider<TabModel> modelProvider;

  private final Provider<ExtensiveListeningFragment> fragmentProvider;

  private final Provider<AppHolder> holderProvider;

  public ExtensiveListeningPresenterFactory(
      ExtensiveListeningModule module,
      Provider<TabModel> modelProvider,
      Provider<ExtensiveListeningFragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {

    this.module = module;
    this.modelProvider = modelProvider;
    this.fragmentProvider = fragmentProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public ExtensiveListeningPresenter get() {
    return providePresenter(module, modelProvider, fragmentProvider, holderProvider);
  }

  public static ExtensiveListeningPresenter providePresenter(
      ExtensiveListeningModule module,
      Provider<TabModel> modelProvider,
      Provider<ExtensiveListeningFragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {
    // Java evaluates arguments left to right, so the model is fetched before the fragment and the
    // holder. A provider that throws stops the build before the module is reached.
    return proxyProvidePresenter(
        module, modelProvider.get(), fragmentProvider.get(), holderProvider.get());
  }

  /**
   * Does the same as the constructor, giving callers a static entry point.
   */
  public static ExtensiveListeningPresenterFactory create(
      ExtensiveListeningModule module,
      Provider<TabModel> modelProvider,
      Provider<ExtensiveListeningFragment> fragmentProvider,
      Provider<AppHolder> holderProvider) {
    return new ExtensiveListeningPresenterFactory(
        module, modelProvider, fragmentProvider, holderProvider);
  }

  public static ExtensiveListeningPresenter proxyProvidePresenter(
      ExtensiveListeningModule instance,
      TabModel model,
      ExtensiveListeningFragment fragment,
      AppHolder holder) {
    return Preconditions.checkNotNull(
        instance.provideExtensiveListeningPresenter(model, fragment, holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
