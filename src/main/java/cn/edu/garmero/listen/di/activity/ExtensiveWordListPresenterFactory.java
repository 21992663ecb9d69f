/*
 * Creates the ExtensiveWordListPresenter for injection. The constructor stores the module and
 * three providers, and get hands them to the static provideInstance. That method resolves an
 * IntensiveWordModel, the ExtensiveWordListFragment and the AppHolder, then passes them to
 * ExtensiveWordListModule.provideExtensiveWordListPresenter behind a null check. The model and
 * fragment providers line up by type with ExtensiveWordListModelFactory and
 * ExtensiveWordListFragmentFactory.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.word.model.intensive.IntensiveWordModel;
import cn.edu.garmero.listen.mvp.presenter2.ExtensiveWordListPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.extensive.ExtensiveWordListFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveWordListPresenterFactory implements Factory<ExtensiveWordListPresenter> {
  private final ExtensiveWordListModule module;
  private final Provider<IntensiveWordModel> modelProvider;
  private final Provider<ExtensiveWordListFragment> fragmentProvider;
  private final Provider<AppHolder> holderProvider;

  public ExtensiveWordListPresenterFactory(ExtensiveWordListModule module, Provider<IntensiveWordModel> modelProvider, Provider<ExtensiveWordListFragment> fragmentProvider, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.fragmentProvider = fragmentProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public ExtensiveWordListPresenter get() {
    return provideInstance(module, modelProvider, fragmentProvider, holderProvider);
  }

  public static ExtensiveWordListPresenter provideInstance(ExtensiveWordListModule module, Provider<IntensiveWordModel> modelProvider, Provider<ExtensiveWordListFragment> fragmentProvider, Provider<AppHolder> holderProvider) {
    // Each provider is asked once per call, left to right: model, fragment, holder.
    return proxyProvideExtensiveWordListPresenter(module, modelProvider.get(), fragmentProvider.get(), holderProvider.get());
  }

  public static ExtensiveWordListPresenterFactory create(ExtensiveWordListModule module, Provider<IntensiveWordModel> modelProvider, Provider<ExtensiveWordListFragment> fragmentProvider, Provider<AppHolder> holderProvider) {
    return new ExtensiveWordListPresenterFactory(module, modelProvider, fragmentProvider, holderProvider);
  }

  /**
   * The module builds the presenter with new, so with the module as shown this check never throws.
   * The three inputs pass through unchecked.
   */
  public static ExtensiveWordListPresenter proxyProvideExtensiveWordListPresenter(ExtensiveWordListModule module, IntensiveWordModel model, ExtensiveWordListFragment fragment, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideExtensiveWordListPresenter(model, fragment, holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
