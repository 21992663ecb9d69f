/*
 * Web-link share content that only adds the page URL; ShareHelper wraps it together with the
 * inherited fields in a UMWeb.
 */
package cn.edu.garmero.listen.utils.share;

/**
 * 分享一个网页链接。
 */
public class ShareWebContent extends ShareContent<ShareWebContent> {

    private String url;

    @Override
    protected ShareWebContent self() {
        return this;
    }

    public ShareWebContent setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }
}
