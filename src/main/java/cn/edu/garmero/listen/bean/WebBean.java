package cn.edu.garmero.listen.bean;

/**
 * 网页参数: the address, the title (null: the page's own title) and whether the page may be shared.
 */
public class WebBean {
    private String url;
    private String title;
    private boolean share;

    /**
     * Pass null as title to keep the page's own title; url is stored exactly as given.
     */
    public WebBean(String url, String title, boolean share) {
        this.url = url;
        this.title = title;
        this.share = share;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
