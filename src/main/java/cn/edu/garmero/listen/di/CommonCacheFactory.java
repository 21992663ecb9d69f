/*
 * Builds CommonCache by resolving an RxCache and passing it to CacheModule.provideCommonCache,
 * which asks RxCache.using for an implementation of the CommonCache interface. Construction only
 * stores references. Each get or provide requests the RxCache again, and checkNotNull rejects a
 * null result.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.api.CommonCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.rx_cache2.internal.RxCache;

import javax.inject.Provider;

public final class CommonCacheFactory implements Factory{
  private final CacheModule module;

  private final Provider<RxCache> rxCacheProvider;

  public CommonCacheFactory(CacheModule module, Provider<RxCache> rxCacheProvider) {
    this.module = module;
    this.rxCacheProvider = rxCacheProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public CommonCache provide() {
    return provideInstance(module, rxCacheProvider);
  }

  public static CommonCache provideInstance(CacheModule module, Provider<RxCache> rxCacheProvider) {
    return proxyCommonCache(module, rxCacheProvider.get());
  }

  public static CommonCacheFactory create(CacheModule module, Provider<RxCache> rxCacheProvider) {
    return new CommonCacheFactory(module, rxCacheProvider);
  }

  /**
   * Direct variant for a caller that already holds an RxCache.
   */
  public static CommonCache proxyCommonCache(CacheModule instance, RxCache rxCache) {
    return Preconditions.checkNotNull(instance.provideCommonCache(rxCache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
