/*
 * Model for the intensive follow-along list. On top of the shared article-model base, it adds only
 * the parsing of the article list passed in a Bundle.
 */
package cn.edu.garmero.listen.mvp.presenter;

import android.os.Bundle;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.article.model.BaseArticleModel;
import cn.edu.garmero.listen.utils.StringHelper;

import java.util.List;

/**
 * 精听跟读列表（IntensiveListPresenter）的 Model。
 */
public class ArticleListPresenter extends BaseArticleModel {

    public ArticleListPresenter(AppHolder appHolder, ArticleDownloader articleDownloader) {
        super(appHolder, articleDownloader);
    }

    /** 文章列表放在 "lisArticleList" 里；没有参数时返回 null */
    public List<LisArticle> parseArticleList(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // A bundle without the key passes null to StringHelper.parseArticleList, and whatever that
        // returns is returned as is.
        return StringHelper.parseArticleList(bundle.getString("lisArticleList"));
    }
}
