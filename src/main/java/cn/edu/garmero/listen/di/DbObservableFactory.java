/*
 * Supplies the Observable of ListenDatabaseManager. It collects four dependencies, Context,
 * AppPreferences, ArticleFileCache and ApiService, from their providers and passes them to
 * DatabaseModule.provideDbObservable. The dependencies are resolved as soon as get runs. The
 * returned Observable calls ListenDatabaseManager.getInstance with them only once something
 * subscribes, and each get call resolves all four providers again and returns a new Observable.
 */
package cn.edu.garmero.listen.di;

import android.content.Context;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.cache.ArticleFileCache;
import cn.edu.garmero.listen.db.ListenDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class DbObservableFactory implements Factory<Observable<ListenDatabaseManager>> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPrefsProvider;

  private final Provider<ArticleFileCache> articleFileCacheProvider;

  private final Provider<ApiService> apiServiceProvider;

  /**
   * Providers are stored rather than their values, so each value is fetched when get runs, not
   * when the factory is built.
   */
  public DbObservableFactory(DatabaseModule module, Provider<Context> contextProvider,
      Provider<AppPreferences> appPrefsProvider,
      Provider<ArticleFileCache> articleFileCacheProvider, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.articleFileCacheProvider = articleFileCacheProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public Observable<ListenDatabaseManager> get() {
    return provideInstance(
        module, contextProvider, appPrefsProvider, articleFileCacheProvider, apiServiceProvider);
  }

  public static Observable<ListenDatabaseManager> provideInstance(DatabaseModule module,
      Provider<Context> contextProvider, Provider<AppPreferences> appPrefsProvider,
      Provider<ArticleFileCache> articleFileCacheProvider, Provider<ApiService> apiServiceProvider) {
    // Java evaluates these arguments left to right, context first and apiService last, so an
    // exception from an earlier provider stops the later ones from being called.
    return proxyDbObservable(module, contextProvider.get(), appPrefsProvider.get(),
        articleFileCacheProvider.get(), apiServiceProvider.get());
  }

  public static DbObservableFactory create(DatabaseModule module,
      Provider<Context> contextProvider, Provider<AppPreferences> appPrefsProvider,
      Provider<ArticleFileCache> articleFileCacheProvider, Provider<ApiService> apiServiceProvider) {
    return new DbObservableFactory(
        module, contextProvider, appPrefsProvider, articleFileCacheProvider, apiServiceProvider);
  }

  public static Observable<ListenDatabaseManager> proxyDbObservable(DatabaseModule instance,
      Context context, AppPreferences appPreferences,
      ArticleFileCache articleFileCache, ApiService apiService) {
    // Guards against a null Observable from the module with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        instance.provideDbObservable(context, appPreferences, articleFileCache, apiService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
