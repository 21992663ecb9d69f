/*
 * Builds the cache layer from an Android Context. CacheStorage is created first and then becomes
 * the input of both WordVocCache and ArticleFileCache. Those two caches therefore sit on whatever
 * CacheStorage instance the component supplies, and WordVocCache also needs AppPreferences.
 */
package cn.edu.garmero.listen.di;

import android.content.Context;

import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.cache.ArticleFileCache;
import cn.edu.garmero.listen.cache.CacheStorage;
import cn.edu.garmero.listen.cache.WordVocCache;
import cn.edu.garmero.listen.config.scope.FragmentScope;

import dagger.Provides;

@dagger.Module
public class ContextModule {

  @FragmentScope
  @Provides
  CacheStorage provideContextHelper(Context context) {
    return new CacheStorage(context);
  }

  @FragmentScope
  @Provides
  WordVocCache provideAppHelper(CacheStorage cacheStorage, AppPreferences appPreferences) {
    return new WordVocCache(cacheStorage, appPreferences);
  }

  @FragmentScope
  @Provides
  ArticleFileCache provideStoreHelper(CacheStorage cacheStorage) {
    return new ArticleFileCache(cacheStorage);
  }
}
