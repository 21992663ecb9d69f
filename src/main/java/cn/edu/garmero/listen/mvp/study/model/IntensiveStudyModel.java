/*
 * Intensive-listening model built on ArticleModel, which receives the app holder and article
 * downloader. It adds a lookup of an article's intensive log and the same Bundle parsing of the
 * "lisArticleList" string used by the list model.
 */
package cn.edu.garmero.listen.mvp.study.model;

import android.os.Bundle;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.article.model.ArticleModel;
import cn.edu.garmero.listen.utils.StringHelper;

import java.util.List;

/**
 * 精听Model。包含了文章下载Model
 */
public class IntensiveStudyModel extends ArticleModel {

    public IntensiveStudyModel(AppHolder appHolder, ArticleDownloader articleService) {
        super(appHolder, articleService);
    }


    /** 获得精听记录 */
    public IntensiveArticlesLog getIntensiveArticleLog(long articleId) {
        // appHolder is not declared in this class; it comes from ArticleModel through the
        // constructor arguments.
        return appHolder.studyLogRepository.loadIntensiveLog(articleId);
    }


    public List<LisArticle> parseArticleList(Bundle bundle) {
        // A null Bundle gives back null, not an empty list.
        if (bundle == null) {
            return null;
        }
        String listStr = bundle.getString("lisArticleList");
        return StringHelper.parseArticleList(listStr);
    }

}
