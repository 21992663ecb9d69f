/*
 * Wraps AlbumSearchModule's activity binding as a Factory. get and provideInstance both delegate
 * to the static provideAlbumSearchActivity, which returns whatever the module holds.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.AlbumSearchActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAlbumSearchActivityFactory implements Factory<AlbumSearchActivity> {
  private final AlbumSearchModule module;

  public ProvideAlbumSearchActivityFactory(AlbumSearchModule module) {
    this.module = module;
  }

  @Override
  public AlbumSearchActivity get() {
    return provideAlbumSearchActivity(module);
  }

  public static AlbumSearchActivity provideInstance(AlbumSearchModule module) {
    return provideAlbumSearchActivity(module);
  }

  public static ProvideAlbumSearchActivityFactory create(AlbumSearchModule module) {
    return new ProvideAlbumSearchActivityFactory(module);
  }

  public static AlbumSearchActivity provideAlbumSearchActivity(AlbumSearchModule instance) {
    // If the module was constructed with a null activity, this throws NullPointerException instead
    // of returning null.
    return Preconditions.checkNotNull(instance.provideAlbumSearchActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
