/*
 * Produces an RxCache by resolving a File from its provider and passing it as the cache directory
 * to CacheModule.provideRxCacheFile. References are only stored at construction, and the directory
 * is requested again on each get or provide. checkNotNull turns a null RxCache into a
 * NullPointerException.
 */
package cn.edu.garmero.listen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.rx_cache2.internal.RxCache;

import java.io.File;

import javax.inject.Provider;

public final class RxCacheFactory implements Factory {
  private final CacheModule module;

  private final Provider<File> fileProvider;

  public RxCacheFactory(CacheModule module, Provider<File> fileProvider) {
    this.module = module;
    this.fileProvider = fileProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public RxCache provide() {
    return provideInstance(module, fileProvider);
  }

  public static RxCache provideInstance(CacheModule module, Provider<File> fileProvider) {
    return proxyRxCache(module, fileProvider.get());
  }

  public static RxCacheFactory create(CacheModule module, Provider<File> fileProvider) {
    return new RxCacheFactory(module, fileProvider);
  }

  /**
   * Direct variant that takes the directory itself.
   */
  public static RxCache proxyRxCache(CacheModule instance, File cacheDir) {
    return Preconditions.checkNotNull(instance.provideRxCacheFile(cacheDir), "Cannot return null from a non-@Nullable @Provides method");
  }
}
