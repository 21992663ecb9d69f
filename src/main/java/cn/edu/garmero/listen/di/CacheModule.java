/*
 * Wires the response cache in a chain. CacheStorage supplies a directory, and that directory backs
 * a disk-persisted RxCache that serializes with Gson through Jolyglot. The RxCache then yields a
 * CommonCache implementation, and the CommonCache is combined with a Context and the CacheStorage
 * into an ApiCache.
 */
package cn.edu.garmero.listen.di;

import android.content.Context;

import cn.edu.garmero.listen.api.ApiCache;
import cn.edu.garmero.listen.api.CommonCache;
import cn.edu.garmero.listen.cache.CacheStorage;
import cn.edu.garmero.listen.config.qualifier.ConfigName;
import cn.edu.garmero.listen.config.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;

@Module
public class CacheModule {
    @FragmentScope
    @Provides
    CommonCache provideCommonCache(RxCache rxCache)  {
        return rxCache.using(CommonCache.class);
    }

    @FragmentScope
    @Provides
    RxCache provideRxCacheFile(@ConfigName(name = "RX_CACHE_DIR") File cacheDir)  {
        // With useExpiredDataIfLoaderNotAvailable(true), RxCache serves expired entries when the
        // loader fails instead of emitting the error.
        return new RxCache.Builder().useExpiredDataIfLoaderNotAvailable(true).persistence(cacheDir, new GsonSpeaker());
    }

    /**
     * This RX_CACHE_DIR qualifier matches the one on provideRxCacheFile's parameter. Without it on
     * both sides, this File would not be the one injected there.
     */
    @ConfigName(name = "RX_CACHE_DIR")
    @FragmentScope
    @Provides
    File provideCacheDir(CacheStorage storage) {
        return storage.apiCacheDir();
    }

    @FragmentScope
    @Provides
    ApiCache provideApiClient(Context context, CommonCache rxcache, CacheStorage cacheStorage) {
        return new ApiCache(context, rxcache, cacheStorage);
    }
}
