package cn.edu.garmero.listen.api;

import java.util.List;

import cn.edu.garmero.listen.bean.extensive.ClassifyListItem;
import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;

/**
 * RxCache 缓存 providers (built by CacheModule with rxCache.using(CommonCache.class)). Each method
 * takes the loader from ApiService and hands back its data, kept per DynamicKey; an EvictProvider
 * of true drops the kept copy and loads again.
 */
public interface CommonCache {

    /**
     * One entry per article id. An EvictProvider of true reloads that entry.
     */
    Observable<String> getArticleDetail(Observable<String> loader, EvictProvider evictProvider, DynamicKey articleId);

    Observable<String> getSearchResult(Observable<String> loader, DynamicKey key);

    Observable<String> getVipInfo(Observable<String> loader, DynamicKey token);

    Observable<String> getAlbumArticles(Observable<String> loader, EvictProvider evictProvider, DynamicKey albumId);

    /**
     * Neither a DynamicKey nor an EvictProvider is used, so there is a single cached list with no
     * forced reload.
     */
    Observable<List<ClassifyListItem>> getRecommendList(Observable<List<ClassifyListItem>> loader);

    /**
     * Likewise a single cached list. The key passed to ApiService.getClassifyList does not
     * separate entries here.
     */
    Observable<List<ClassifyListItem>> getClassifyList(Observable<List<ClassifyListItem>> loader);

    Observable<String> getRecommend(Observable<String> loader, DynamicKey key);

    Observable<String> getCommonData(Observable<String> loader, DynamicKey level);
}
