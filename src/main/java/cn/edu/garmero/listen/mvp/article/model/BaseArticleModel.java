package cn.edu.garmero.listen.mvp.article.model;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;

/**
 * Common base of the article-list models; everything it offers comes from ArticleModel.
 */
public class BaseArticleModel extends ArticleModel {

    /**
     * Adds nothing: both dependencies go straight to ArticleModel.
     */
    public BaseArticleModel(AppHolder appHolder, ArticleDownloader articleDownloader) {
        super(appHolder, articleDownloader);
    }
}
