/*
 * Builds an ApiCache on demand by resolving a Context, a CommonCache and a CacheStorage from
 * providers and passing them to CacheModule.provideApiClient. The constructor and create only
 * store the module and the three providers, so nothing is resolved until get or provide runs. Both
 * of those go through provideInstance, which resolves the providers and hands the values to
 * proxyApiClient. A null from the module method becomes a NullPointerException with the given
 * message instead of being returned.
 */
package cn.edu.garmero.listen.di;

import android.content.Context;

import cn.edu.garmero.listen.api.ApiCache;
import cn.edu.garmero.listen.api.CommonCache;
import cn.edu.garmero.listen.cache.CacheStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiClientFactory implements Factory{
  private final CacheModule module;
  private final Provider<Context> contextProvider;

  private final Provider<CommonCache> commonCacheProvider;

  private final Provider<CacheStorage> cacheStorageProvider;

  public ApiClientFactory(CacheModule module,
                          Provider<Context> contextProvider,
                          Provider<CommonCache> commonCacheProvider,
                          Provider<CacheStorage> cacheStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.commonCacheProvider = commonCacheProvider;
    this.cacheStorageProvider = cacheStorageProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public ApiCache provide() {
    return provideInstance(module, contextProvider, commonCacheProvider, cacheStorageProvider);
  }

  public static ApiCache provideInstance(CacheModule module,
                                         Provider<Context> contextProvider,
                                         Provider<CommonCache> commonCacheProvider,
                                         Provider<CacheStorage> cacheStorageProvider) {
    // Arguments are evaluated left to right, so the Context is requested first and the
    // CacheStorage last. If an earlier provider throws, the later ones are never asked.
    return proxyApiClient(module, contextProvider.get(), commonCacheProvider.get(), cacheStorageProvider.get());
  }

  /**
   * Lets a caller that already holds the three values build the ApiCache without going through
   * providers.
   */
  public static ApiCache proxyApiClient(CacheModule instance, Context context,
                                        CommonCache rxcache, CacheStorage cacheStorage) {
    return Preconditions.checkNotNull(instance.provideApiClient(context, rxcache, cacheStorage), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiClientFactory create(CacheModule module,
                                        Provider<Context> contextProvider,
                                        Provider<CommonCache> commonCacheProvider,
                                        Provider<CacheStorage> cacheStorageProvider) {
    return new ApiClientFactory(module, contextProvider, commonCacheProvider, cacheStorageProvider);
  }

}
