/*
 * Produces AlbumListPresenter instances for the album list screen. get() hands the module and its
 * three providers to static provide(), which pulls the model, activity and holder and passes them
 * to provideChecked(). provideChecked() calls the module's presenter method and refuses null.
 * create() only wraps the module and providers in a new factory for later get() calls.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.RecommendModel;
import cn.edu.garmero.listen.mvp.presenter2.AlbumListPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumListActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlbumListPresenterFactory implements Factory<AlbumListPresenter> {
  private final AlbumListModule module;

  private final Provider<RecommendModel> modelProvider;
  private final Provider<AlbumListActivity> activityProvider;
  private final Provider<AppHolder> holderProvider;

  public AlbumListPresenterFactory(
      AlbumListModule module,
      Provider<RecommendModel> modelProvider,
      Provider<AlbumListActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.activityProvider = activityProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public AlbumListPresenter get() {
    return provide(module, modelProvider, activityProvider, holderProvider);
  }

  public static AlbumListPresenter provide(
      AlbumListModule module,
      Provider<RecommendModel> modelProvider,
      Provider<AlbumListActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    // Arguments are evaluated left to right, so the model, activity and holder providers are each
    // queried once per call in that order. If one throws, the later ones are not reached.
    return provideChecked(
        module, modelProvider.get(), activityProvider.get(), holderProvider.get());
  }

  public static AlbumListPresenterFactory create(
      AlbumListModule module,
      Provider<RecommendModel> modelProvider,
      Provider<AlbumListActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    return new AlbumListPresenterFactory(module, modelProvider, activityProvider, holderProvider);
  }

  public static AlbumListPresenter provideChecked(
      AlbumListModule module,
      RecommendModel model,
      AlbumListActivity activity,
      AppHolder holder) {
    // A null return from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAlbumListPresenter(model, activity, holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
