/*
 * Fetches recommended articles by the stored study stage and runs searches through lisCommonCache.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.extensive.RecommendItem;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

import io.rx_cache2.DynamicKey;

import java.util.List;

public class RecommendModel implements BaseModel {

    private AppHolder appHolder;

    public RecommendModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public Observable<BaseApi<List<RecommendItem>>> fetchRecommendations(int readerCount, Long id, int size) {
        int level = appHolder.appPreference.getStudyStage();
        return appHolder.commonService.getRecommendArticles(level, readerCount, id, size);
    }

    public Observable<String> fetchSearchResult(String key, int ascending, boolean source) {
        // A null key becomes empty, so neither the cache tag nor the request carries the text
        // "null".
        if (key == null) {
            key = "";
        }

        // Example: key "cat", ascending 1 and source true give the tag "cat+1+true", so each
        // combination has its own cache entry.
        String tag = key + "+" + ascending + "+" + source;
        Observable<String> observable = appHolder.commonService.search(key, ascending, source);
        // No EvictProvider is passed here, unlike the album fetch in ArticleModel.
        return appHolder.lisCommonCache.getSearchResult(observable, new DynamicKey(tag));
    }
}
