/*
 * Turns AlbumSearchModule's presenter binding into a Factory. On each get(), the model, activity
 * and AppHolder providers are resolved in that order, and the three values are passed to the
 * module's provideAlbumSearchPresenter. The instance-level get and the static provideInstance
 * share one path through the static providePresenter, and a null presenter from the module ends in
 * a NullPointerException.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.AlbumModel;
import cn.edu.garmero.listen.mvp.presenter2.AlbumSearchPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumSearchActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideAlbumSearchPresenterFactory implements Factory<AlbumSearchPresenter> {
  private final AlbumSearchModule module;

  /**
   * Supplies the AlbumModel argument; get() calls it once per presenter built.
   */
  private final Provider<AlbumModel> modelProvider;

  /**
   * Supplies the activity, usually the instance held by the same AlbumSearchModule.
   */
  private final Provider<AlbumSearchActivity> activityProvider;

  private final Provider<AppHolder> holderProvider;

  public ProvideAlbumSearchPresenterFactory(AlbumSearchModule module,
      Provider<AlbumModel> modelProvider, Provider<AlbumSearchActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.activityProvider = activityProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public AlbumSearchPresenter get() {
    // Java evaluates arguments left to right, so the model is resolved before the activity and the
    // holder; a failure in modelProvider stops the call before the other two providers run.
    return providePresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
  }

  public static AlbumSearchPresenter provideInstance(AlbumSearchModule module,
      Provider<AlbumModel> modelProvider, Provider<AlbumSearchActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    return providePresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
  }

  public static ProvideAlbumSearchPresenterFactory create(AlbumSearchModule module,
      Provider<AlbumModel> modelProvider, Provider<AlbumSearchActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    return new ProvideAlbumSearchPresenterFactory(module, modelProvider, activityProvider, holderProvider);
  }

  /**
   * The module creates a new presenter on every call, so calling this twice with the same three
   * arguments gives two distinct presenters.
   */
  public static AlbumSearchPresenter providePresenter(AlbumSearchModule instance,
      AlbumModel model, AlbumSearchActivity activity, AppHolder holder) {
    return Preconditions.checkNotNull(instance.provideAlbumSearchPresenter(model, activity, holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
