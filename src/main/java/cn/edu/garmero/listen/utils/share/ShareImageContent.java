/*
 * Image share content; which fields ShareHelper reads depends on whether musicUrl is set.
 */
package cn.edu.garmero.listen.utils.share;

import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 分享一张图片（image 或 imageFile）。设了 musicUrl 时按音频分享，图片作封面，点开是 targetUrl。
 */
public class ShareImageContent extends ShareContent<ShareImageContent> {

    /**
     * In an audio share it is used as the cover ahead of the thumb.
     */
    private UMImage image;
    /**
     * Takes precedence over image in an image share; not read in an audio share.
     */
    private File imageFile;
    /**
     * When non-null, ShareHelper makes an audio share instead.
     */
    private String musicUrl;
    /**
     * Read only in an audio share, as the page that opens.
     */
    private String targetUrl;

    @Override
    protected ShareImageContent self() {
        return this;
    }

    public ShareImageContent setImage(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareImageContent setImageFile(File imageFile) {
        this.imageFile = imageFile;
        return this;
    }

    public ShareImageContent setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
        return this;
    }

    public ShareImageContent setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public UMImage getImage() {
        return image;
    }

    public File getImageFile() {
        return imageFile;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
