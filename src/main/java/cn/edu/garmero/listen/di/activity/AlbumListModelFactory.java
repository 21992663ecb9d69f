/*
 * Builds the RecommendModel used by the album list screen. get() forwards the module and AppHolder
 * provider to provide(), which resolves the holder once per call and lets provideChecked() invoke
 * the module's model method. That method always constructs a new RecommendModel, so each get()
 * returns a fresh instance.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.RecommendModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlbumListModelFactory implements Factory<RecommendModel> {
  private final AlbumListModule module;

  private final Provider<AppHolder> holderProvider;

  public AlbumListModelFactory(AlbumListModule module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public RecommendModel get() {
    return provide(module, holderProvider);
  }

  public static RecommendModel provide(
      AlbumListModule module, Provider<AppHolder> holderProvider) {
    return provideChecked(module, holderProvider.get());
  }

  public static AlbumListModelFactory create(
      AlbumListModule module, Provider<AppHolder> holderProvider) {
    return new AlbumListModelFactory(module, holderProvider);
  }

  /**
   * Rejects a null module result with NullPointerException; a caller already holding an AppHolder
   * can call this directly and skip the provider.
   */
  public static RecommendModel provideChecked(AlbumListModule module, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideAlbumListModel(holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
