/*
 * Gives the article download screen stored data and a download path. The article and its
 * intensive-study log are read from the study log repository by article id. A download builds a
 * LisArticle from the album and article ids and passes it to the downloader, which returns the
 * audio path as an Observable.
 */
package cn.edu.garmero.listen.mvp.study.model;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

/**
 * 文章下载Model
 */

public class ArticleDownloadModel implements BaseModel {
    private AppHolder appHolder;
    private ArticleDownloader articleService;


    public ArticleDownloadModel(AppHolder appHolder, ArticleDownloader articleService) {
        this.appHolder = appHolder;
        this.articleService = articleService;
    }

    public Article getArticle(long articleId) {
        return appHolder.studyLogRepository.loadArticle(articleId);
    }

    public IntensiveArticlesLog getIntensiveLog(long articleId) {
        return appHolder.studyLogRepository.loadIntensiveLog(articleId);
    }

    public Observable<String> downloadArticle(long albumId, long articleId) {
        // The downloader works on a LisArticle, so both ids are wrapped together before the
        // request.
        LisArticle article = new LisArticle(albumId, articleId);
        return articleService.fetchAudioPath(article);
    }
}
