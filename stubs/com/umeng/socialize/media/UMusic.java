// Stand-in for Umeng share (com.umeng.socialize), which Maven Central does not serve: holds the
// shared music's address, texts and thumbnail.
package com.umeng.socialize.media;

public class UMusic {
    public final String url;
    private String title;
    private String description;
    private UMImage thumb;
    private String targetUrl;

    public UMusic(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
