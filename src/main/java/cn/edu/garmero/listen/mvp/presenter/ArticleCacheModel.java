/*
 * Model for the downloaded-articles page: it reads the album ids recorded by the article file
 * manager and looks those albums up in the local database through an RxJava Observable.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * 已下载文章页（ExtensiveDownloadPresenter）的 Model：下载过的音频属于哪些专辑，以及本地的专辑数据。
 */
public class ArticleCacheModel implements BaseModel {

    private AppHolder appHolder;
    private ArticleDownloader articleDownloader;

    public ArticleCacheModel(AppHolder appHolder, ArticleDownloader articleDownloader) {
        this.appHolder = appHolder;
        this.articleDownloader = articleDownloader;
    }

    /** 音频文件名里记着所属专辑 id */
    public Set<Long> getDownloadedAlbumIds() {
        return appHolder.articleFileManager.markedIds();
    }

    /** ids 形如 "3,7"，查本地数据库 */
    public Observable<List<Album>> findAlbums(final String ids) {
        // fromCallable runs the query when the Observable is subscribed, on the thread it is
        // subscribed on, and emits the result once. An exception thrown by the query reaches
        // onError.
        return Observable.fromCallable(new Callable<List<Album>>() {
            @Override
            public List<Album> call() throws Exception {
                return appHolder.studyLogRepository.loadAlbumsByIds(ids);
            }
        });
    }
}
