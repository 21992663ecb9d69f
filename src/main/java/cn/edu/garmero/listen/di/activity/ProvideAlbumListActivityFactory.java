/*
 * Wraps AlbumListModule's activity binding as a Factory. get, provideInstance and the static
 * provideAlbumListActivity all end in the module's provideAlbumListActivity call, with a null
 * result rejected.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.AlbumListActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAlbumListActivityFactory implements Factory<AlbumListActivity> {
  private final AlbumListModule module;

  public ProvideAlbumListActivityFactory(AlbumListModule module) {
    this.module = module;
  }

  @Override
  public AlbumListActivity get() {
    return provideAlbumListActivity(module);
  }

  public static AlbumListActivity provideInstance(AlbumListModule module) {
    return provideAlbumListActivity(module);
  }

  public static ProvideAlbumListActivityFactory create(AlbumListModule module) {
    return new ProvideAlbumListActivityFactory(module);
  }

  public static AlbumListActivity provideAlbumListActivity(AlbumListModule instance) {
    // checkNotNull throws NullPointerException with this message if the module returns null, for
    // example when it was built with a null activity.
    return Preconditions.checkNotNull(instance.provideAlbumListActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
