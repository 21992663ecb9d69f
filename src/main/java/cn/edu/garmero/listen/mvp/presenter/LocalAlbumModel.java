/*
 * Reads locally saved data: the set of article ids marked by articleFileManager, and the albums
 * studyLogRepository returns for a keyword.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public class LocalAlbumModel implements BaseModel {

    private AppHolder appHolder;
    private ArticleDownloader articleDownloader;

    public LocalAlbumModel(AppHolder appHolder, ArticleDownloader articleDownloader) {
        this.appHolder = appHolder;
        this.articleDownloader = articleDownloader;
    }

    public Set<Long> getSavedArticleIds() {
        return appHolder.articleFileManager.markedIds();
    }

    /**
     * The repository query runs when this method is called, on the caller's thread.
     * Observable.just only wraps the finished list, and in RxJava 2 it throws on a null value.
     */
    public Observable<List<Album>> queryAlbums(String keyword) {
        return Observable.just(appHolder.studyLogRepository.loadAlbumsByIds(keyword));
    }
}
