/*
 * Model for the lyric page: it gives the local subtitle file path for an article as an Observable.
 * The path is emitted at once when the file exists, and otherwise after ArticleDownloader has
 * fetched the article.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * 歌词页（LyricPresenter）的 Model：给出文章字幕文件的本地路径，没有时先下载文章文件。
 */
public class ArticlePresenter implements BaseModel {

    private AppHolder appHolder;
    private ArticleDownloader articleDownloader;

    public ArticlePresenter(AppHolder appHolder, ArticleDownloader articleDownloader) {
        this.appHolder = appHolder;
        this.articleDownloader = articleDownloader;
    }

    /**
     * Lets the presenter reach the shared holder.
     */
    public AppHolder getHolder() {
        return appHolder;
    }

    public Observable<String> uploadArticle(final long articleId, final long albumId) {
        // The file check runs when uploadArticle is called, not when the Observable is subscribed.
        File srt = appHolder.articleFileManager.findSrt(articleId);
        if (appHolder.articleFileManager.isExistingFile(srt)) {
            return Observable.just(srt.getPath());
        }
        return articleDownloader.downloadArticle(new LisArticle(articleId, albumId))
                .map(new Function<Boolean, String>() {
                    @Override
                    public String apply(Boolean downloaded) throws Exception {
                        // The path comes from srtFile with both ids and is emitted once the
                        // download emits.
                        return appHolder.articleFileManager.srtFile(articleId, albumId).getPath();
                    }
                });
    }
}
