/*
 * Assembles the AppHolder from fifteen dependencies, each taken from its own provider and all
 * handed, in one fixed order, to AppModule.provideAppHolder, which passes them on to the AppHolder
 * constructor. The constructor and create only keep the module and the providers. Resolution
 * happens inside provideInstance, reached through get or provide, and the values then go to
 * proxyAppHolder, which refuses a null result. The same fifteen-slot order is repeated in the
 * constructor, create, provideInstance, proxyAppHolder and the module method, so adding or
 * removing a dependency means editing every one of these lists in step.
 */
package cn.edu.garmero.listen.di;

import android.content.Context;

import cn.edu.garmero.listen.api.ApiCache;
import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.api.CommonCache;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.cache.ArticleFileCache;
import cn.edu.garmero.listen.cache.CacheStorage;
import cn.edu.garmero.listen.cache.WordVocCache;
import cn.edu.garmero.listen.data2.DataCleaner;
import cn.edu.garmero.listen.data2.VipChecker;
import cn.edu.garmero.listen.db.PunchLogRepository;
import cn.edu.garmero.listen.db.StudyLogRepository;
import cn.edu.garmero.listen.db.WordDbRepository;
import cn.edu.garmero.listen.utils.ToastUtils;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppHolderFactory implements Factory {
  /**
   * This is the module whose provideAppHolder does the actual construction; the factory never
   * calls the AppHolder constructor itself.
   */
  private final AppModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<ToastUtils> toastUtilsProvider;

  private final Provider<WordDbRepository> wordDbRepositoryProvider;

  private final Provider<StudyLogRepository> studyLogRepositoryProvider;

  private final Provider<CacheStorage> cacheStorageProvider;

  private final Provider<WordVocCache> wordVocCacheProvider;

  private final Provider<ArticleFileCache> articleFileCacheProvider;

  /**
   * A Context also reaches AppHolder indirectly, through AppPreferences and ApiCache, which
   * AppModule and CacheModule build from a Context. Depending on how these providers are wired,
   * one AppHolder build can therefore request a Context more than once.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CommonCache> commonCacheProvider;

  /**
   * When this provider is an ApiClientFactory, getting an ApiCache resolves its own Context,
   * CommonCache and CacheStorage providers again, separately from the ones held in this class.
   */
  private final Provider<ApiCache> apiCacheProvider;

  private final Provider<VipChecker> vipCheckerProvider;

  /**
   * ServiceModule.provideEventDispatcher also needs a DataCleaner, so the same binding can be
   * asked for both inside and beside an AppHolder build.
   */
  private final Provider<DataCleaner> dataCleanerProvider;

  private final Provider<PunchLogRepository> punchLogRepositoryProvider;

  /**
   * Stores the providers without calling them. The parameter order sets the slot order that every
   * other member of this class relies on.
   */
  public AppHolderFactory(AppModule module, Provider<Gson> gsonProvider,
                          Provider<AppPreferences> appPreferencesProvider,
                          Provider<ApiService> apiServiceProvider,
                          Provider<ToastUtils> toastUtilsProvider,
                          Provider<WordDbRepository> wordDbRepositoryProvider,
                          Provider<StudyLogRepository> studyLogRepositoryProvider,
                          Provider<CacheStorage> cacheStorageProvider,
                          Provider<WordVocCache> wordVocCacheProvider,
                          Provider<ArticleFileCache> articleFileCacheProvider,
                          Provider<Context> contextProvider,
                          Provider<CommonCache> commonCacheProvider,
                          Provider<ApiCache> apiCacheProvider,
                          Provider<VipChecker> vipCheckerProvider,
                          Provider<DataCleaner> dataCleanerProvider,
                          Provider<PunchLogRepository> punchLogRepositoryProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.toastUtilsProvider = toastUtilsProvider;
    this.wordDbRepositoryProvider = wordDbRepositoryProvider;
    this.studyLogRepositoryProvider = studyLogRepositoryProvider;
    this.cacheStorageProvider = cacheStorageProvider;
    this.wordVocCacheProvider = wordVocCacheProvider;
    this.articleFileCacheProvider = articleFileCacheProvider;
    this.contextProvider = contextProvider;
    this.commonCacheProvider = commonCacheProvider;
    this.apiCacheProvider = apiCacheProvider;
    this.vipCheckerProvider = vipCheckerProvider;
    this.dataCleanerProvider = dataCleanerProvider;
    this.punchLogRepositoryProvider = punchLogRepositoryProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * Passes the stored module and providers straight through, so each call builds from whatever the
   * providers return at that moment.
   */
  public AppHolder provide() {
    return provideInstance(module, gsonProvider, appPreferencesProvider, apiServiceProvider, toastUtilsProvider,
            wordDbRepositoryProvider, studyLogRepositoryProvider, cacheStorageProvider, wordVocCacheProvider,
            articleFileCacheProvider, contextProvider, commonCacheProvider, apiCacheProvider, vipCheckerProvider,
            dataCleanerProvider, punchLogRepositoryProvider);
  }

  public static AppHolder provideInstance(AppModule module,
      Provider<Gson> gsonProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<ToastUtils> toastUtilsProvider,
      Provider<WordDbRepository> wordDbRepositoryProvider,
      Provider<StudyLogRepository> studyLogRepositoryProvider,
      Provider<CacheStorage> cacheStorageProvider,
      Provider<WordVocCache> wordVocCacheProvider,
      Provider<ArticleFileCache> articleFileCacheProvider,
      Provider<Context> contextProvider,
      Provider<CommonCache> commonCacheProvider,
      Provider<ApiCache> apiCacheProvider,
      Provider<VipChecker> vipCheckerProvider,
      Provider<DataCleaner> dataCleanerProvider,
      Provider<PunchLogRepository> punchLogRepositoryProvider) {
    // Java evaluates these arguments left to right, so Gson is requested first and
    // PunchLogRepository last. For example, if the ninth provider (ArticleFileCache) throws, the
    // remaining six are never asked and no AppHolder is built.
    return proxyAppHolder(module, gsonProvider.get(), appPreferencesProvider.get(), apiServiceProvider.get(), toastUtilsProvider.get(),
            wordDbRepositoryProvider.get(), studyLogRepositoryProvider.get(), cacheStorageProvider.get(), wordVocCacheProvider.get(),
            articleFileCacheProvider.get(), contextProvider.get(), commonCacheProvider.get(), apiCacheProvider.get(), vipCheckerProvider.get(),
            dataCleanerProvider.get(), punchLogRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the module and the fifteen providers in the same
   * order.
   */
  public static AppHolderFactory create(AppModule module,
      Provider<Gson> gsonProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<ToastUtils> toastUtilsProvider,
      Provider<WordDbRepository> wordDbRepositoryProvider,
      Provider<StudyLogRepository> studyLogRepositoryProvider,
      Provider<CacheStorage> cacheStorageProvider,
      Provider<WordVocCache> wordVocCacheProvider,
      Provider<ArticleFileCache> articleFileCacheProvider,
      Provider<Context> contextProvider,
      Provider<CommonCache> commonCacheProvider,
      Provider<ApiCache> apiCacheProvider,
      Provider<VipChecker> vipCheckerProvider,
      Provider<DataCleaner> dataCleanerProvider,
      Provider<PunchLogRepository> punchLogRepositoryProvider) {
    return new AppHolderFactory(module, gsonProvider, appPreferencesProvider, apiServiceProvider, toastUtilsProvider, wordDbRepositoryProvider, studyLogRepositoryProvider,
            cacheStorageProvider, wordVocCacheProvider, articleFileCacheProvider, contextProvider, commonCacheProvider, apiCacheProvider, vipCheckerProvider, dataCleanerProvider,
            punchLogRepositoryProvider);
  }

  /**
   * Variant for callers that already hold all fifteen values. The parameter named cache receives
   * the CommonCache and apiCache receives the ApiCache, matching the module method's order.
   */
  public static AppHolder proxyAppHolder(AppModule instance, Gson gson, AppPreferences appPreferences,
                                         ApiService apiService, ToastUtils toastUtils,
                                         WordDbRepository wordDbRepository, StudyLogRepository studyLogRepository,
                                         CacheStorage cacheStorage, WordVocCache wordVocCache,
                                         ArticleFileCache articleFileCache, Context context, CommonCache cache,
                                         ApiCache apiCache, VipChecker vipChecker, DataCleaner dataCleaner,
                                         PunchLogRepository punchLogRepository) {
    // checkNotNull throws a NullPointerException with this message if provideAppHolder returns
    // null. The AppModule shown returns a freshly constructed object, so the check only matters if
    // a subclass overrides that method.
    return Preconditions.checkNotNull(instance.provideAppHolder(gson, appPreferences, apiService, toastUtils, wordDbRepository,
            studyLogRepository, cacheStorage, wordVocCache, articleFileCache, context, cache, apiCache, vipChecker, dataCleaner, punchLogRepository),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
