/*
 * A pass-through: each method hands the ApiService loader and its key to the CommonCache provider
 * of the same name and returns that provider's Observable without changing it. The context and
 * cacheStorage passed to the constructor are stored, but none of these methods read them.
 */
package cn.edu.garmero.listen.api;

import android.content.Context;

import java.util.List;

import cn.edu.garmero.listen.bean.extensive.ClassifyListItem;
import cn.edu.garmero.listen.cache.CacheStorage;
import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;

/**
 * 接口缓存: the app's calls into the CommonCache providers, named as the models call them.
 */
public class ApiCache {
    private final Context context;
    private final CommonCache commonCache;
    private final CacheStorage cacheStorage;

    public ApiCache(Context context, CommonCache commonCache, CacheStorage cacheStorage) {
        this.context = context;
        this.commonCache = commonCache;
        this.cacheStorage = cacheStorage;
    }

    /** 文章详情, per article id */
    public Observable<String> getArticleDetail(Observable<String> loader, EvictProvider evictProvider, DynamicKey articleId) {
        // The DynamicKey keeps one cached copy per article id. The EvictProvider decides whether
        // that copy is dropped and the loader is run again.
        return commonCache.getArticleDetail(loader, evictProvider, articleId);
    }

    /** 搜索结果, per key */
    public Observable<String> getSearchResult(Observable<String> loader, DynamicKey key) {
        // Has no EvictProvider, so a result already cached for this key is not reloaded through
        // this method.
        return commonCache.getSearchResult(loader, key);
    }

    /** 会员信息, per token */
    public Observable<String> getVipInfo(Observable<String> loader, DynamicKey token) {
        // Cached per token, so each signed-in user's VIP text is kept apart.
        return commonCache.getVipInfo(loader, token);
    }

    public Observable<String> getAlbumArticles(Observable<String> loader, EvictProvider evictProvider, DynamicKey albumId) {
        return commonCache.getAlbumArticles(loader, evictProvider, albumId);
    }

    /**
     * Has no key, so every caller shares one cached list.
     */
    public Observable<List<ClassifyListItem>> getRecommendList(Observable<List<ClassifyListItem>> loader) {
        return commonCache.getRecommendList(loader);
    }

    public Observable<List<ClassifyListItem>> getClassifyList(Observable<List<ClassifyListItem>> loader) {
        return commonCache.getClassifyList(loader);
    }

    public Observable<String> getRecommend(Observable<String> loader, DynamicKey key) {
        return commonCache.getRecommend(loader, key);
    }

    public Observable<String> getCommonData(Observable<String> loader, DynamicKey level) {
        return commonCache.getCommonData(loader, level);
    }
}
