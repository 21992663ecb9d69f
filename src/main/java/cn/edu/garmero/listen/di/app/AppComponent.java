/*
 * Declares the application-wide Dagger component, whose methods are the only way other components
 * reach objects built from the eight listed modules. DaggerAppComponent implements it. The
 * per-screen components in injection.component take an AppComponent in their builders and call
 * getAppHolder, and in one case getSettings, to feed their own models and presenters.
 */
package cn.edu.garmero.listen.di.app;

import android.content.Context;

import cn.edu.garmero.listen.api.ApiCache;
import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.api.CommonCache;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.cache.CacheStorage;
import cn.edu.garmero.listen.cache.WordVocCache;
import cn.edu.garmero.listen.config.scope.FragmentScope;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.data2.DataCleaner;
import cn.edu.garmero.listen.data2.VipChecker;
import cn.edu.garmero.listen.db.StudyLogRepository;
import cn.edu.garmero.listen.db.WordDbRepository;
import cn.edu.garmero.listen.di.AppHolderModule;
import cn.edu.garmero.listen.di.ApiModule;
import cn.edu.garmero.listen.di.AppModule;
import cn.edu.garmero.listen.di.CacheModule;
import cn.edu.garmero.listen.di.ContextModule;
import cn.edu.garmero.listen.di.DatabaseModule;
import cn.edu.garmero.listen.di.NetworkModule;
import cn.edu.garmero.listen.di.ServiceModule;
import cn.edu.garmero.listen.utils.DailyStateChecker;
import cn.edu.garmero.listen.utils.ToastUtils;

import com.google.gson.Gson;

import dagger.Component;

import io.rx_cache2.internal.RxCache;

/**
 * In the implementing class every binding is wrapped in a DoubleCheck, so each getter returns one
 * shared object for the lifetime of a component instance.
 */
@FragmentScope
@Component(modules = {AppModule.class, DatabaseModule.class, ContextModule.class,
                ApiModule.class, CacheModule.class, NetworkModule.class, ServiceModule.class,
                AppHolderModule.class
})
public interface AppComponent {
    Context getContext();
    Gson getGson();
    ApiService getApiService();
    CommonCache getCommonCache();
    ApiCache getApiManager();
    CacheStorage getConfigStore();
    WordVocCache getSharedConfig();
    ToastUtils getPreferenceHelper();
    WordDbRepository getDbHelper();
    StudyLogRepository getDaoManager();
    AppPreferences getAppManager();
    // Both intensive components read this through their AppHolderProvider, which throws if it
    // returns null.
    AppHolder getAppHolder();
    ArticleWordSyncer getStudyRecordHelper();
    VipChecker getStudyRecordManager();
    DataCleaner getStudyRecord();
    // Returns the ArticleDownloader that the intensive-list component's SettingsProvider forwards
    // to its model.
    ArticleDownloader getSettings();
    DailyStateChecker getNetworkUtils();
    // Returns the same RxCache instance that CommonCache is built on.
    RxCache getRxCache();

}
