package cn.edu.garmero.listen.utils.share;

/**
 * 文章分享页的地址。
 */
public class ShareUrlBuilder {

    /** 例如 build("http://h/p.html", 12, 3) 为 "http://h/p.html?articleId=12&albumId=3" */
    public static String build(String pageUrl, long articleId, long albumId) {
        // Uses & when pageUrl already has a query: "p.html?a=1" gives
        // "p.html?a=1&articleId=12&albumId=3".
        String separator = pageUrl.contains("?") ? "&" : "?";
        return pageUrl + separator + "articleId=" + articleId + "&albumId=" + albumId;
    }
}
