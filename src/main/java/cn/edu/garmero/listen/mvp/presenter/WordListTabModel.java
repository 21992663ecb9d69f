/*
 * Supplies a two-tab article and word screen: it parses the article list passed in a Bundle,
 * creates the word-list fragment, and returns tab titles and icon colour resources. Loading
 * behaviour comes from BaseArticleModel, built with the same AppHolder and ArticleDownloader.
 */
package cn.edu.garmero.listen.mvp.presenter;

import android.os.Bundle;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.LisArticleID;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.article.model.BaseArticleModel;
import cn.edu.garmero.listen.mvp.ui.fragment.extensive.ExtensiveWordListFragment;
import cn.edu.garmero.listen.utils.StringHelper;

import java.util.List;

public class WordListTabModel extends BaseArticleModel {

    public WordListTabModel(AppHolder appHolder, ArticleDownloader articleDownloader) {
        super(appHolder, articleDownloader);
    }

    /* view */
    public List<LisArticle> parseArticleList(Bundle bundle) {
        // A null bundle gives null rather than an empty list, so callers must check for it.
        if (bundle == null) {
            return null;
        }

        String value = bundle.getString("lisArticleList");
        return StringHelper.parseArticleList(value);
    }

    public ExtensiveWordListFragment createWordFragment() {
        // A new fragment on each call.
        return new ExtensiveWordListFragment();
    }

    /* controller */
    public void onArticleSelected(LisArticleID articleID) {

    }

    /* data */
    public String[] tabTitles() {
        return new String[]{"文章", "单词"};
    }

    /**
     * Returns a colour resource id, not a colour value; the caller must resolve it.
     */
    public int normalIconColor() {
        return R.color.normal_actionbar_menu_icon_color;
    }

    public int selectedColor() {
        return R.color.app_green;
    }
}
