/*
 * Supplies ArticleFileCache: get resolves CacheStorage from its provider and passes it through
 * proxyStoreHelper to ContextModule.provideStoreHelper, which wraps it in a new cache. Which
 * CacheStorage instance the cache shares with other consumers depends on the provider passed to
 * create, not on this class.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.cache.ArticleFileCache;
import cn.edu.garmero.listen.cache.CacheStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoreHelperFactory implements Factory<ArticleFileCache> {
  private final ContextModule module;

  private final Provider<CacheStorage> storageProvider;

  public StoreHelperFactory(ContextModule module, Provider<CacheStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public ArticleFileCache get() {
    return provideInstance(module, storageProvider);
  }

  public static ArticleFileCache provideInstance(ContextModule module,
      Provider<CacheStorage> storageProvider) {
    // The storage provider is called on every invocation, since no CacheStorage is stored here.
    return proxyStoreHelper(module, storageProvider.get());
  }

  public static StoreHelperFactory create(ContextModule module,
      Provider<CacheStorage> storageProvider) {
    return new StoreHelperFactory(module, storageProvider);
  }

  public static ArticleFileCache proxyStoreHelper(ContextModule instance,
      CacheStorage storage) {
    // A null result becomes NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideStoreHelper(storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
