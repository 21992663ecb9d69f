/*
 * Assembles the AlbumDetailPresenter from four injected dependencies. The instance get() delegates
 * to static provide(), which draws one value from each Provider and passes them to
 * provideChecked(). That method calls the module's presenter method and refuses a null return.
 * create() only builds this factory around the module and providers for later get() calls.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticleModel;
import cn.edu.garmero.listen.mvp.presenter2.AlbumDetailPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumDetailActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlbumDetailPresenterFactory implements Factory<AlbumDetailPresenter> {
  private final AlbumDetailModule module;

  private final Provider<ArticleModel> modelProvider;
  private final Provider<AlbumDetailActivity> activityProvider;
  private final Provider<AppHolder> holderProvider;
  private final Provider<ArticleDownloader> playerProvider;

  public AlbumDetailPresenterFactory(
      AlbumDetailModule module,
      Provider<ArticleModel> modelProvider,
      Provider<AlbumDetailActivity> activityProvider,
      Provider<AppHolder> holderProvider,
      Provider<ArticleDownloader> playerProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.activityProvider = activityProvider;
    this.holderProvider = holderProvider;
    this.playerProvider = playerProvider;
  }

  @Override
  public AlbumDetailPresenter get() {
    // Nothing is memoized here: because the module method always runs new
    // AlbumDetailPresenter(...), every get() yields a distinct presenter.
    return provide(module, modelProvider, activityProvider, holderProvider, playerProvider);
  }

  public static AlbumDetailPresenter provide(
      AlbumDetailModule module,
      Provider<ArticleModel> modelProvider,
      Provider<AlbumDetailActivity> activityProvider,
      Provider<AppHolder> holderProvider,
      Provider<ArticleDownloader> playerProvider) {
    // Java evaluates these arguments left to right, so the providers are queried in the order
    // model, activity, holder, player, each once per call. An exception from any of them stops the
    // chain before the module is reached.
    return provideChecked(
        module,
        modelProvider.get(),
        activityProvider.get(),
        holderProvider.get(),
        playerProvider.get());
  }

  public static AlbumDetailPresenterFactory create(
      AlbumDetailModule module,
      Provider<ArticleModel> modelProvider,
      Provider<AlbumDetailActivity> activityProvider,
      Provider<AppHolder> holderProvider,
      Provider<ArticleDownloader> playerProvider) {
    return new AlbumDetailPresenterFactory(
        module, modelProvider, activityProvider, holderProvider, playerProvider);
  }

  public static AlbumDetailPresenter provideChecked(
      AlbumDetailModule module,
      ArticleModel model,
      AlbumDetailActivity activity,
      AppHolder holder,
      ArticleDownloader player) {
    // Throws NullPointerException with the message below if the module's presenter method returns
    // null.
    return Preconditions.checkNotNull(
        module.provideAlbumDetailPresenter(model, activity, holder, player),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
