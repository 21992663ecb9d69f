package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.word.model.WordModel;
import cn.edu.garmero.listen.mvp.presenter2.WordDetailPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WordDetailActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces WordDetailPresenter instances from two dependencies. get() hands the module and both
 * providers to static provide(), which fetches the model and activity and passes them to
 * provideChecked(). provideChecked() calls the module's presenter method and refuses null.
 * create() simply constructs this factory for later get() calls.
 */
public final class WordDetailPresenterFactory implements Factory<WordDetailPresenter> {
  private final WordDetailModule module;

  private final Provider<WordModel> modelProvider;
  private final Provider<WordDetailActivity> activityProvider;

  public WordDetailPresenterFactory(
      WordDetailModule module,
      Provider<WordModel> modelProvider,
      Provider<WordDetailActivity> activityProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public WordDetailPresenter get() {
    return provide(module, modelProvider, activityProvider);
  }

  public static WordDetailPresenter provide(
      WordDetailModule module,
      Provider<WordModel> modelProvider,
      Provider<WordDetailActivity> activityProvider) {
    // The model provider is queried before the activity provider, each once per call, since
    // arguments are evaluated left to right. If the model provider throws, the activity is never
    // requested.
    return provideChecked(module, modelProvider.get(), activityProvider.get());
  }

  public static WordDetailPresenterFactory create(
      WordDetailModule module,
      Provider<WordModel> modelProvider,
      Provider<WordDetailActivity> activityProvider) {
    return new WordDetailPresenterFactory(module, modelProvider, activityProvider);
  }

  public static WordDetailPresenter provideChecked(
      WordDetailModule module, WordModel model, WordDetailActivity activity) {
    // A null from the module's presenter method becomes a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        module.provideWordDetailPresenter(model, activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
