/*
 * Implements AppComponent with one lazy, cached provider per binding. The Builder collects module
 * instances and build() passes them to the constructor. initialize() then connects factories in
 * dependency order: Context and Gson first, then the network chain ending in ApiService, the cache
 * chain ending in ApiCache, the database chain ending in three repositories, and finally AppHolder
 * and the objects built from it. Each getter calls get() on its provider, so the first call builds
 * the needed objects and later calls return the same instances.
 */
package cn.edu.garmero.listen.di.app;

import android.content.Context;

import cn.edu.garmero.listen.api.ApiCache;
import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.api.CommonCache;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.cache.ArticleFileCache;
import cn.edu.garmero.listen.cache.CacheStorage;
import cn.edu.garmero.listen.cache.WordVocCache;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.data2.DataCleaner;
import cn.edu.garmero.listen.data2.VipChecker;
import cn.edu.garmero.listen.db.ListenDatabaseManager;
import cn.edu.garmero.listen.db.PunchLogRepository;
import cn.edu.garmero.listen.db.StudyLogRepository;
import cn.edu.garmero.listen.db.WordDbRepository;
import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.di.ApiClientFactory;
import cn.edu.garmero.listen.di.ApiModule;
import cn.edu.garmero.listen.di.ApiServiceFactory;
import cn.edu.garmero.listen.di.AppConfigFactory;
import cn.edu.garmero.listen.di.AppHolderFactory;
import cn.edu.garmero.listen.di.AppHolderHelperFactory;
import cn.edu.garmero.listen.di.AppHolderModule;
import cn.edu.garmero.listen.di.AppModule;
import cn.edu.garmero.listen.di.CacheDirFactory;
import cn.edu.garmero.listen.di.CacheModule;
import cn.edu.garmero.listen.di.CommonCacheFactory;
import cn.edu.garmero.listen.di.ContextFactory;
import cn.edu.garmero.listen.di.ContextHelperFactory;
import cn.edu.garmero.listen.di.ContextModule;
import cn.edu.garmero.listen.di.DaoSessionObservableFactory;
import cn.edu.garmero.listen.di.DataManagerFactory;
import cn.edu.garmero.listen.di.DatabaseModule;
import cn.edu.garmero.listen.di.DbHelperFactory;
import cn.edu.garmero.listen.di.DbInfoFactory;
import cn.edu.garmero.listen.di.DbObservableFactory;
import cn.edu.garmero.listen.di.EventBusFactory;
import cn.edu.garmero.listen.di.EventDispatcherFactory;
import cn.edu.garmero.listen.di.EventHubFactory;
import cn.edu.garmero.listen.di.GsonFactory;
import cn.edu.garmero.listen.di.HttpUrlFactory;
import cn.edu.garmero.listen.di.InterceptorFactory;
import cn.edu.garmero.listen.di.NetworkModule;
import cn.edu.garmero.listen.di.OkHttpClientFactory;
import cn.edu.garmero.listen.di.PlayerUtilsFactory;
import cn.edu.garmero.listen.di.RetrofitFactory;
import cn.edu.garmero.listen.di.RxCacheFactory;
import cn.edu.garmero.listen.di.ServiceModule;
import cn.edu.garmero.listen.di.StoreHelperFactory;
import cn.edu.garmero.listen.di.StudyLogRepositoryFactory;
import cn.edu.garmero.listen.utils.DailyStateChecker;
import cn.edu.garmero.listen.utils.ToastUtils;
import cn.edu.garmero.listen.utils.ToastUtilsFactory;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Observable;
import io.rx_cache2.internal.RxCache;

import java.io.File;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Every provider field is assigned once in initialize and never reassigned, so an instance is a
 * fixed graph whose shared objects live as long as the component.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Gson> gsonProvider;

  private Provider<Context> contextProvider;

  /**
   * This provider and the interceptor, URL and Retrofit providers are never returned by a getter;
   * they exist only as inputs to the ApiService chain.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Interceptor> interceptorProvider;

  private Provider<HttpUrl> httpUrlProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<CacheStorage> cacheStorageProvider;

  private Provider<AppPreferences> appPreferencesProvider;

  private Provider<ToastUtils> toastUtilsProvider;

  /**
   * Holds an Observable of the session rather than a session; all three repository providers are
   * built from it, and dbObservableProvider is its only input.
   */
  private Provider<Observable<DaoSession>> daoSessionObservableProvider;

  private Provider<WordDbRepository> wordDbRepositoryProvider;

  private Provider<ArticleFileCache> articleFileCacheProvider;

  private Provider<WordVocCache> wordVocCacheProvider;

  private Provider<RxCache> rxCacheProvider;

  /**
   * A directory derived from CacheStorage, used only to build RxCache.
   */
  private Provider<File> cacheDirProvider;

  private Provider<CommonCache> commonCacheProvider;

  private Provider<ApiCache> apiCacheProvider;

  private Provider<VipChecker> vipCheckerProvider;

  private Provider<DataCleaner> dataCleanerProvider;

  private Provider<AppHolder> appHolderProvider;

  private Provider<ArticleWordSyncer> articleWordSyncerProvider;

  private Provider<StudyLogRepository> studyLogRepositoryProvider;

  private Provider<PunchLogRepository> punchLogRepositoryProvider;

  private Provider<ArticleDownloader> articleDownloaderProvider;

  private Provider<DailyStateChecker> dailyStateCheckerProvider;

  private Provider<Observable<ListenDatabaseManager>> dbObservableProvider;

  /**
   * Private, so instances come only from Builder.build(), which guarantees every module field is
   * non-null before initialize reads it.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * DoubleCheck.provider makes the first get() run the factory once under a lock and every later
   * get() return that same object. Assignment order matters: a factory receives the current value
   * of each provider field passed to it. Moving the interceptor line below the OkHttpClient line,
   * for example, would hand OkHttpClientFactory a null provider.
   */
  private void initialize(final Builder builder) {

    // Context and Gson come from the one required module and take no other providers, so later
    // bindings can depend on them.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.appModule));
    // Network chain: the interceptor feeds OkHttpClient, the context feeds the HttpUrl, and both
    // feed Retrofit, from which ApiService is created.
    this.interceptorProvider = DoubleCheck.provider(InterceptorFactory.create(builder.networkModule));
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule, interceptorProvider));
    this.httpUrlProvider = DoubleCheck.provider(HttpUrlFactory.create(builder.networkModule, contextProvider));
    this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, okHttpClientProvider, httpUrlProvider));
    this.apiServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(builder.apiModule, retrofitProvider));
    // Cache chain: CacheStorage from the context, a directory from CacheStorage, RxCache over that
    // directory and CommonCache over RxCache. ApiCache then combines the context, CommonCache and
    // CacheStorage.
    this.cacheStorageProvider = DoubleCheck.provider(ContextHelperFactory.create(builder.contextModule, contextProvider));
    this.cacheDirProvider = DoubleCheck.provider(CacheDirFactory.create(builder.cacheModule, cacheStorageProvider));
    this.rxCacheProvider = DoubleCheck.provider(RxCacheFactory.create(builder.cacheModule, cacheDirProvider));
    this.commonCacheProvider = DoubleCheck.provider(CommonCacheFactory.create(builder.cacheModule, rxCacheProvider));
    this.apiCacheProvider = DoubleCheck.provider(ApiClientFactory.create(builder.cacheModule, contextProvider, commonCacheProvider, cacheStorageProvider));
    // AppPreferences must be assigned before WordVocCache, which is built from CacheStorage and
    // AppPreferences.
    this.appPreferencesProvider = DoubleCheck.provider(AppConfigFactory.create(builder.appModule, contextProvider));
    this.wordVocCacheProvider = DoubleCheck.provider(DataManagerFactory.create(builder.contextModule, cacheStorageProvider, appPreferencesProvider));
    this.toastUtilsProvider = DoubleCheck.provider(ToastUtilsFactory.create(contextProvider));
    this.articleFileCacheProvider = DoubleCheck.provider(StoreHelperFactory.create(builder.contextModule, cacheStorageProvider));
    // The database observable needs the context, preferences, article file cache and ApiService,
    // so all four are assigned above it. The DaoSession observable is derived from it, and the
    // word, study-log and punch-log repositories share that one session observable.
    this.dbObservableProvider = DoubleCheck.provider(DbObservableFactory.create(builder.databaseModule, contextProvider, appPreferencesProvider, articleFileCacheProvider, apiServiceProvider));
    this.daoSessionObservableProvider = DoubleCheck.provider(DaoSessionObservableFactory.create(builder.databaseModule, dbObservableProvider));
    this.wordDbRepositoryProvider = DoubleCheck.provider(DbInfoFactory.create(builder.databaseModule, daoSessionObservableProvider));
    this.studyLogRepositoryProvider = DoubleCheck.provider(StudyLogRepositoryFactory.create(builder.databaseModule, daoSessionObservableProvider));
    // These two come from ServiceModule alone and take no other providers.
    this.vipCheckerProvider = DoubleCheck.provider(EventHubFactory.create(builder.serviceModule));
    this.dataCleanerProvider = DoubleCheck.provider(EventBusFactory.create(builder.serviceModule));
    this.punchLogRepositoryProvider = DoubleCheck.provider(DbHelperFactory.create(builder.databaseModule, daoSessionObservableProvider));
    // AppHolder is given fifteen of the providers above, so this line must follow all of them. The
    // three lines below take appHolderProvider and must follow it.
    this.appHolderProvider = DoubleCheck.provider(AppHolderFactory.create(builder.appModule, gsonProvider, appPreferencesProvider, apiServiceProvider, toastUtilsProvider, wordDbRepositoryProvider, studyLogRepositoryProvider, cacheStorageProvider, wordVocCacheProvider, articleFileCacheProvider, contextProvider, commonCacheProvider, apiCacheProvider, vipCheckerProvider, dataCleanerProvider, punchLogRepositoryProvider));
    this.articleWordSyncerProvider = DoubleCheck.provider(EventDispatcherFactory.create(builder.serviceModule, appHolderProvider, dataCleanerProvider));
    this.articleDownloaderProvider = DoubleCheck.provider(AppHolderHelperFactory.create(builder.appHolderModule, appHolderProvider));
    this.dailyStateCheckerProvider = DoubleCheck.provider(PlayerUtilsFactory.create(builder.serviceModule, appHolderProvider));
  }

  /**
   * Each getter only calls get() on its DoubleCheck provider, so repeated calls on one component
   * return the same object and only the first call pays the construction cost.
   */
  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public Gson getGson() {
    return gsonProvider.get();
  }

  @Override
  public ApiService getApiService() {
    return apiServiceProvider.get();
  }

  @Override
  public CommonCache getCommonCache() {
    return commonCacheProvider.get();
  }

  @Override
  public ApiCache getApiManager() {
    // The same instance that AppHolder receives through apiCacheProvider, since both read one
    // DoubleCheck.
    return apiCacheProvider.get();
  }

  @Override
  public CacheStorage getConfigStore() {
    return cacheStorageProvider.get();
  }

  @Override
  public WordVocCache getSharedConfig() {
    return wordVocCacheProvider.get();
  }

  @Override
  public ToastUtils getPreferenceHelper() {
    return toastUtilsProvider.get();
  }

  @Override
  public WordDbRepository getDbHelper() {
    return wordDbRepositoryProvider.get();
  }

  @Override
  public StudyLogRepository getDaoManager() {
    return studyLogRepositoryProvider.get();
  }

  @Override
  public AppPreferences getAppManager() {
    return appPreferencesProvider.get();
  }

  @Override
  public AppHolder getAppHolder() {
    return appHolderProvider.get();
  }

  @Override
  public ArticleWordSyncer getStudyRecordHelper() {
    return articleWordSyncerProvider.get();
  }

  @Override
  public VipChecker getStudyRecordManager() {
    return vipCheckerProvider.get();
  }

  @Override
  public DataCleaner getStudyRecord() {
    return dataCleanerProvider.get();
  }

  @Override
  public ArticleDownloader getSettings() {
    return articleDownloaderProvider.get();
  }

  @Override
  public DailyStateChecker getNetworkUtils() {
    return dailyStateCheckerProvider.get();
  }

  @Override
  public RxCache getRxCache() {
    return rxCacheProvider.get();
  }

  /**
   * Module fields stay null until a setter runs or build() fills in a default.
   */
  public static final class Builder {
    private ApiModule apiModule;

    private AppModule appModule;

    private NetworkModule networkModule;

    private CacheModule cacheModule;

    private ContextModule contextModule;

    private DatabaseModule databaseModule;

    private ServiceModule serviceModule;

    private AppHolderModule appHolderModule;

    private Builder() {
    }

    /**
     * Only AppModule has no fallback, so omitting setAppModule throws IllegalStateException; every
     * other module gets a no-argument instance. Defaults are written back into the builder, so
     * calling build() twice yields two components with separate shared objects but the same module
     * instances.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (cacheModule == null) {
        this.cacheModule = new CacheModule();
      }
      if (contextModule == null) {
        this.contextModule = new ContextModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (appHolderModule == null) {
        this.appHolderModule = new AppHolderModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Each setter rejects null through checkNotNull, failing with NullPointerException at the call
     * rather than later in build(). Calling a setter again replaces the earlier module.
     */
    public Builder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setApiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder setNetworkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder setCacheModule(CacheModule cacheModule) {
      this.cacheModule = Preconditions.checkNotNull(cacheModule);
      return this;
    }

    public Builder setContextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder setDatabaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder setServiceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder setAppHolderModule(AppHolderModule appHolderModule) {
      this.appHolderModule = Preconditions.checkNotNull(appHolderModule);
      return this;
    }
  }
}
