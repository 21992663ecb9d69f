/*
 * Audio share content; ShareHelper puts musicUrl, targetUrl and the inherited title, description
 * and thumb into one UMusic, and adds text if it is set.
 */
package cn.edu.garmero.listen.utils.share;

/**
 * 分享一段音频：点开是 targetUrl 指向的网页，播放 musicUrl。
 */
public class ShareMusicContent extends ShareContent<ShareMusicContent> {

    private String musicUrl;
    private String targetUrl;

    @Override
    protected ShareMusicContent self() {
        return this;
    }

    public ShareMusicContent setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
        return this;
    }

    public ShareMusicContent setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
