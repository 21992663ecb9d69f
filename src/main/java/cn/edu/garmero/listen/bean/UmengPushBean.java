/*
 * Plain holder for a push payload, filled through its setters. Nothing checks that the field
 * matching type is set, so an unset id reads as 0 and an unset url as null.
 */
package cn.edu.garmero.listen.bean;

/**
 * 推送消息的内容: type says what to open (album, article or a web page).
 */
public class UmengPushBean {
    private int type;
    private long albumId;
    private long articleId;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
