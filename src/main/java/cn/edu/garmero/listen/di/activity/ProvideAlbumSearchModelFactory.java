/*
 * Turns AlbumSearchModule's model binding into a Factory of AlbumModel. Each get() first takes an
 * AppHolder from holderProvider, then asks the module for a model built from it. A null result is
 * rejected with a NullPointerException.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.AlbumModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideAlbumSearchModelFactory implements Factory<AlbumModel> {
  private final AlbumSearchModule module;

  private final Provider<AppHolder> holderProvider;

  public ProvideAlbumSearchModelFactory(AlbumSearchModule module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public AlbumModel get() {
    // The module builds a new AlbumModel on every call, so two get() calls give two models unless
    // the caller wraps this factory in a caching provider.
    return provideAlbumSearchModel(module, holderProvider.get());
  }

  public static AlbumModel provideInstance(AlbumSearchModule module,
      Provider<AppHolder> holderProvider) {
    // Same result as get(), but the providers are passed in, so no factory instance is needed.
    return provideAlbumSearchModel(module, holderProvider.get());
  }

  public static ProvideAlbumSearchModelFactory create(AlbumSearchModule module,
      Provider<AppHolder> holderProvider) {
    return new ProvideAlbumSearchModelFactory(module, holderProvider);
  }

  public static AlbumModel provideAlbumSearchModel(AlbumSearchModule instance, AppHolder holder) {
    return Preconditions.checkNotNull(instance.provideAlbumSearchModel(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
