/*
 * Gathers article and album operations for the article screens: a cached album-article fetch,
 * background saving of articles, file checks through articleFileManager, local log lookups, and
 * album subscribe or unsubscribe calls on both the server and studyLogRepository. Server calls
 * that need identity read the stored token at call time. Methods returning plain values or void
 * run their repository work on the caller's thread. The exception is saveArticles, which moves its
 * work to an io thread.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.ExtensiveHistoryArticleLog;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import io.rx_cache2.DynamicKey;

import java.util.List;

public class ArticleModel implements BaseModel {

    AppHolder appHolder;

    public ArticleModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public Observable<String> fetchArticleDetail(long id) {
        // With a connection the cache entry is evicted, so the request is made again; offline, the
        // cached copy for this id is served.
        boolean hasNetwork = NetworkMonitor.getInstance().isConnected(appHolder.appContext);

        // id is the album's: its articles, as AlbumItemHolder loads them
        Observable<String> request = appHolder.commonService.getAlbumArticles(id, 4);
        // The cache entry is keyed by album id, so each album is cached separately.
        return appHolder.lisCommonCache.getAlbumArticles(request, new io.rx_cache2.EvictProvider(hasNetwork), new DynamicKey(id));
    }

    /**
     * Fire and forget: the save runs on an io thread and nothing is returned, so callers cannot
     * wait for it. Failures go to ErrorToastObserver.
     */
    public void saveArticles(List<Article> articles) {
        Observable.just(articles)
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorToastObserver<List<Article>>() {
                    @Override
                    public void onSuccess(List<Article> articles) {
                        appHolder.studyLogRepository.saveArticles(articles);
                    }
                });
    }

    public Observable<Boolean> downloadArticleFiles(List<LisArticle> articles) {
        return appHolder.articleFileManager.checkFilesExist(articles);
    }

    public IntensiveArticlesLog getIntensiveLog(long id) {
        return appHolder.studyLogRepository.loadIntensiveLog(id);
    }

    public ExtensiveHistoryArticleLog getExtensiveLog(long id) {
        return appHolder.studyLogRepository.loadHistoryLog(id);
    }

    public Observable<BaseApi<Album>> fetchAlbum(String account, boolean pageOrder) {
        // The same stored value getToken() is sent as the token here and as the account in AccountModel.
        String token = appHolder.appPreference.getToken();
        return appHolder.commonService.subscribeAlbum(token, account, pageOrder);
    }

    /**
     * Calls commonService.unsubscribeAlbum with the stored token, the logId and the flag.
     */
    public Observable<SimpleBean> fetchAlbumStatus(String logId, boolean userType) {
        String token = appHolder.appPreference.getToken();
        return appHolder.commonService.unsubscribeAlbum(token, logId, userType);
    }

    /**
     * Stores the album locally through studyLogRepository.subscribeAlbum, on the caller's thread.
     */
    public void saveAlbum(LisAlbum album) {
        appHolder.studyLogRepository.subscribeAlbum(album);
    }

    /**
     * Passes both values to studyLogRepository.unsubscribeAlbum.
     */
    public void updateArticleStatus(long start, boolean isFound) {
        appHolder.studyLogRepository.unsubscribeAlbum(start, isFound);
    }

    /**
     * True when findSubscribeAlbum finds a record for this id and flag, false when it returns
     * null.
     */
    public boolean hasArticleLog(long id, boolean isIntensive) {
        return appHolder.studyLogRepository.findSubscribeAlbum(id, isIntensive) != null;
    }

    /**
     * Delegates to articleFileManager.missingUrls for these articles in the given album.
     */
    public Single<List<String>> cacheArticleFiles(List<LisArticle> articles, long albumId) {
        return appHolder.articleFileManager.missingUrls(articles, albumId);
    }
}
