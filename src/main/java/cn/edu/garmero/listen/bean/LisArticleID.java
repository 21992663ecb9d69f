/*
 * Bare pair of an article id and an album id. It does not override equals or hashCode, so two
 * instances with the same ids compare as different objects.
 */
package cn.edu.garmero.listen.bean;

public class LisArticleID {
    private long articleId;
    private long albumId;

    public LisArticleID(long articleId, long albumId) {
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
}
