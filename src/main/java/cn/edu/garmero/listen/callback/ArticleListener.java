/*
 * Callback with a no-argument refresh and an article selection that passes a boolean selected
 * flag.
 */
package cn.edu.garmero.listen.callback;

import cn.edu.garmero.listen.bean.LisArticle;

public interface ArticleListener {

    void onRefresh();

    void onArticleSelected(LisArticle article, boolean isSelect);
}
