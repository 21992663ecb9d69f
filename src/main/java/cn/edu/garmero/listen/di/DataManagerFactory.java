/*
 * Produces a WordVocCache by resolving a CacheStorage and an AppPreferences, in that order, and
 * passing both to ContextModule.provideAppHelper. The constructor and create only store the module
 * and the two providers, so nothing is resolved until get or provide runs. provideInstance then
 * hands the values to proxyDataManager, whose checkNotNull rejects a null result with a
 * NullPointerException.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.cache.CacheStorage;
import cn.edu.garmero.listen.cache.WordVocCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataManagerFactory implements Factory {
  private final ContextModule module;

  private final Provider<CacheStorage> cacheStorageProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public DataManagerFactory(ContextModule module,
                            Provider<CacheStorage> cacheStorageProvider,
                            Provider<AppPreferences> appPreferencesProvider) {
    this.module = module;
    this.cacheStorageProvider = cacheStorageProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public WordVocCache provide() {
    return provideInstance(module, cacheStorageProvider, appPreferencesProvider);
  }

  public static WordVocCache provideInstance(ContextModule module,
      Provider<CacheStorage> cacheStorageProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    // If the CacheStorage provider throws, the AppPreferences provider is never asked.
    return proxyDataManager(module, cacheStorageProvider.get(), appPreferencesProvider.get());
  }

  public static DataManagerFactory create(ContextModule module,
      Provider<CacheStorage> cacheStorageProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new DataManagerFactory(module, cacheStorageProvider, appPreferencesProvider);
  }

  /**
   * Lets a caller that holds both values build the WordVocCache without providers; the argument
   * order follows provideAppHelper.
   */
  public static WordVocCache proxyDataManager(ContextModule instance,
      CacheStorage cacheStorage, AppPreferences appPreferences) {
    return Preconditions.checkNotNull(instance.provideAppHelper(cacheStorage, appPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
