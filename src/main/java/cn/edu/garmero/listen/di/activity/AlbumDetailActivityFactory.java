/*
 * Supplies the AlbumDetailActivity held by an AlbumDetailModule through the Factory interface.
 * Both get() and the static provide() end in provideChecked(), which asks the module for its
 * activity and rejects a null result.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.AlbumDetailActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlbumDetailActivityFactory implements Factory<AlbumDetailActivity> {
  private final AlbumDetailModule module;

  public AlbumDetailActivityFactory(AlbumDetailModule module) {
    this.module = module;
  }

  @Override
  public AlbumDetailActivity get() {
    return provide(module);
  }

  public static AlbumDetailActivity provide(AlbumDetailModule module) {
    return provideChecked(module);
  }

  public static AlbumDetailActivityFactory create(AlbumDetailModule module) {
    return new AlbumDetailActivityFactory(module);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null, as it does if
   * it was built with a null activity.
   */
  public static AlbumDetailActivity provideChecked(AlbumDetailModule module) {
    return Preconditions.checkNotNull(
        module.provideAlbumDetailActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
