/*
 * Builds the ArticleModel for the album detail screen. get() passes the stored module and
 * AppHolder provider to provide(), which resolves the holder once and hands it to provideChecked()
 * to call the module's model method. Nothing is cached here, so every get() reaches the module
 * again.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ArticleModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlbumDetailModelFactory implements Factory<ArticleModel> {
  private final AlbumDetailModule module;

  private final Provider<AppHolder> holderProvider;

  public AlbumDetailModelFactory(AlbumDetailModule module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public ArticleModel get() {
    return provide(module, holderProvider);
  }

  public static ArticleModel provide(
      AlbumDetailModule module, Provider<AppHolder> holderProvider) {
    return provideChecked(module, holderProvider.get());
  }

  public static AlbumDetailModelFactory create(
      AlbumDetailModule module, Provider<AppHolder> holderProvider) {
    return new AlbumDetailModelFactory(module, holderProvider);
  }

  /**
   * Fails with NullPointerException if the module returns null; the holder itself is passed
   * through without a check at this point.
   */
  public static ArticleModel provideChecked(AlbumDetailModule module, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideAlbumDetailModel(holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
