/*
 * Supplies the app-wide basics: the Context the module was constructed with, a Gson,
 * AppPreferences, and the AppHolder that bundles fifteen services. Only the Context comes from
 * stored state; every other method creates a new object from its arguments. Each method is marked
 * @FragmentScope, so a component with that scope keeps one instance per component instead of
 * calling the method again.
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
import cn.edu.garmero.listen.config.scope.FragmentScope;
import cn.edu.garmero.listen.data2.DataCleaner;
import cn.edu.garmero.listen.data2.VipChecker;
import cn.edu.garmero.listen.db.PunchLogRepository;
import cn.edu.garmero.listen.db.StudyLogRepository;
import cn.edu.garmero.listen.db.WordDbRepository;
import cn.edu.garmero.listen.utils.ToastUtils;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    /**
     * Held for the module's lifetime and handed out unchanged by provideContext. A null here is
     * returned as is and then rejected by ContextFactory's checkNotNull.
     */
    private Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @FragmentScope
    @Provides
    Context provideContext()  {
        return context;
    }

    @FragmentScope
    @Provides
    Gson provideGson()  {
        return new Gson();
    }

    @FragmentScope
    @Provides
    AppPreferences provideAppConfig(Context context)  {
        return new AppPreferences(context);
    }

    @FragmentScope
    @Provides
    AppHolder provideAppHolder(Gson gson, AppPreferences appPreferences, ApiService apiService, ToastUtils toastUtils, WordDbRepository wordDbRepository, StudyLogRepository studyLogRepository, CacheStorage cacheStorage, WordVocCache wordVocCache, ArticleFileCache articleFileCache,
            Context context, CommonCache cache, ApiCache apiCache, VipChecker vipChecker, DataCleaner dataCleaner, PunchLogRepository punchLogRepository)  {
        return new AppHolder(gson, appPreferences, apiService, toastUtils, wordDbRepository, studyLogRepository, cacheStorage, wordVocCache, articleFileCache,
                context, cache, apiCache, vipChecker, dataCleaner, punchLogRepository);
    }
}
