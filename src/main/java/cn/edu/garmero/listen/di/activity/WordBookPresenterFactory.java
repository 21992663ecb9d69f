package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.WordPagingModel;
import cn.edu.garmero.listen.mvp.presenter2.WordBookPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WordBookActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces WordBookPresenter instances. get() hands the module and three providers to static
 * provide(), which takes one value from each and passes them to provideChecked(). provideChecked()
 * invokes the module's presenter method and refuses null. create() only builds a factory holding
 * the module and providers for repeated get() calls.
 */
public final class WordBookPresenterFactory implements Factory<WordBookPresenter> {
  private final WordBookModule module;

  private final Provider<WordPagingModel> modelProvider;
  private final Provider<WordBookActivity> activityProvider;
  private final Provider<AppHolder> holderProvider;

  public WordBookPresenterFactory(
      WordBookModule module,
      Provider<WordPagingModel> modelProvider,
      Provider<WordBookActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.activityProvider = activityProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public WordBookPresenter get() {
    return provide(module, modelProvider, activityProvider, holderProvider);
  }

  public static WordBookPresenter provide(
      WordBookModule module,
      Provider<WordPagingModel> modelProvider,
      Provider<WordBookActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    // Arguments run left to right, so the model, activity and holder providers are queried once
    // each, in that order. An exception from one skips the remaining providers and the module
    // call.
    return provideChecked(
        module, modelProvider.get(), activityProvider.get(), holderProvider.get());
  }

  public static WordBookPresenterFactory create(
      WordBookModule module,
      Provider<WordPagingModel> modelProvider,
      Provider<WordBookActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    return new WordBookPresenterFactory(module, modelProvider, activityProvider, holderProvider);
  }

  public static WordBookPresenter provideChecked(
      WordBookModule module,
      WordPagingModel model,
      WordBookActivity activity,
      AppHolder holder) {
    // Raises NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideWordBookPresenter(model, activity, holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
