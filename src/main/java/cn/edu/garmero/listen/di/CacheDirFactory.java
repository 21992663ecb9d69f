/*
 * Resolves a CacheStorage and asks CacheModule.provideCacheDir for the directory that the storage
 * reports through apiCacheDir, returning that File. The constructor and create only store
 * references. Each get or provide requests the CacheStorage again, and a null directory makes
 * checkNotNull throw a NullPointerException before any RxCache setup sees it.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.cache.CacheStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class CacheDirFactory implements Factory{
  private final CacheModule module;

  private final Provider<CacheStorage> cacheStorageProvider;

  public CacheDirFactory(CacheModule module, Provider<CacheStorage> cacheStorageProvider) {
    this.module = module;
    this.cacheStorageProvider = cacheStorageProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public File provide() {
    return provideInstance(module, cacheStorageProvider);
  }

  public static File provideInstance(CacheModule module, Provider<CacheStorage> cacheStorageProvider) {
    return proxyCacheDir(module, cacheStorageProvider.get());
  }

  public static CacheDirFactory create(CacheModule module, Provider<CacheStorage> cacheStorageProvider) {
    return new CacheDirFactory(module, cacheStorageProvider);
  }

  /**
   * Direct path for a caller that already holds a CacheStorage.
   */
  public static File proxyCacheDir(CacheModule instance, CacheStorage cacheStorage) {
    return Preconditions.checkNotNull(instance.provideCacheDir(cacheStorage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
