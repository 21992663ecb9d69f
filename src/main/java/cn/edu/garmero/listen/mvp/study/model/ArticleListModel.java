/*
 * Wraps the article downloader for list screens, turning its audio and text path requests into
 * download and upload operations. It also parses the serialized article list carried in a Bundle
 * under the key "lisArticleList".
 */
package cn.edu.garmero.listen.mvp.study.model;

import android.os.Bundle;

import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.StringHelper;

import io.reactivex.Observable;

import java.util.List;

/**
 * 文章列表 操作Model。包括 下载、上传、列表解析
 */

public class ArticleListModel implements BaseModel {
    private ArticleDownloader articleService;

    public ArticleListModel(ArticleDownloader articleService) {
        this.articleService = articleService;
    }

    public Observable<String> downloadArticle(LisArticle article) {
        return articleService.fetchAudioPath(article);
    }

    public Observable<String> uploadArticle(LisArticle article) {
        // Upload is served by the downloader's text-path request, and it emits that path.
        return articleService.fetchTextPath(article);
    }

    public List<LisArticle> parseArticleList(Bundle bundle) {
        // A missing Bundle yields null rather than an empty list, so callers must check for null.
        if (bundle == null) {
            return null;
        }
        // The list travels as one string under this key; StringHelper turns it back into
        // LisArticle objects.
        String listStr = bundle.getString("lisArticleList");
        return StringHelper.parseArticleList(listStr);
    }

}
