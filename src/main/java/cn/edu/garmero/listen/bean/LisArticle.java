/*
 * Wraps an article id and album id, with an optionally cached Article entity and display flags for
 * a list row (date shown, checkbox shown, checkbox selected). Identity rests on articleId alone,
 * so lists and sets treat two wrappers of the same article as equal.
 */
package cn.edu.garmero.listen.bean;

import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.Optional;

import io.reactivex.Observable;

/**
 * 给文章对象添加属性
 */
public class LisArticle implements Cloneable {
    private long articleId;
    /**
     * Stays 0 only if set so by a caller; the constructor always overwrites it.
     */
    private long albumId = 0;
    private Article article;

    /**
     * Rows show their date by default; the checkbox is hidden and unselected until set.
     */
    private boolean showDate = true;
    private boolean showCheckbox = false;
    private boolean checkboxSelected = false;
    private String date;

    public LisArticle(long articleId, long albumId) {
        this.articleId = articleId;
        this.albumId = albumId;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * When an Article has been set, it is emitted at once wrapped in Optional. Otherwise the work
     * goes to ArticleStudyUtils.loadArticleOrFetch. The result is not stored back into the field,
     * so without setArticle each call repeats the load.
     */
    public Observable<Optional<Article>> getArticle(AppHolder appHolder) {
        return article == null ?
                ArticleStudyUtils.loadArticleOrFetch(appHolder, articleId) :
                Observable.just(new Optional<>(article));
    }

    /**
     * Returns the cached Article, or otherwise does a direct studyLogRepository lookup on the
     * calling thread instead of the Observable path.
     */
    public Article getArticleMayNull(AppHolder appHolder) {
        return article == null ? appHolder.studyLogRepository.loadArticle(articleId) : article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void setCheckboxSelected(boolean checkboxSelected) {
        this.checkboxSelected = checkboxSelected;
    }

    public boolean isCheckboxSelected() {
        return checkboxSelected;
    }

    /**
     * Compares articleId only: albumId, the Article and the display flags are ignored, so the same
     * article under two albums counts as equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof LisArticle && this.articleId == ((LisArticle) obj).getArticleId();
    }

    /**
     * The long id is cast to int, which keeps only the low 32 bits. Ids that differ only above bit
     * 31 share a hash, but equals still tells them apart.
     */
    @Override
    public int hashCode() {
        return (int) articleId;
    }

    /**
     * Shallow copy: the clone shares the same Article reference. Because the class implements
     * Cloneable, the catch branch and its null return are not reached.
     */
    @Override
    public LisArticle clone() {
        LisArticle obj = null;
        try {
            obj = (LisArticle) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

}
