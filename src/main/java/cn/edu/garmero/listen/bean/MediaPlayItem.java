/*
 * Describes one entry in a play list: an id, a URL to play, a URL to download and an int media
 * type, plus an int extra. MediaPlayTask holds a list of these items.
 */
package cn.edu.garmero.listen.bean;

/**
 * 播放列表子项
 */
public class MediaPlayItem {
    private String id;
    private String mediaUrl;
    private String downloadUrl;
    /**
     * The three-argument constructor defaults this to 0; no meaning is attached to the value here.
     */
    private int meidaType;
    /**
     * Starts at -1 and is changed only by setExtra.
     */
    private int extra = -1;

    /**
     * Leaves every string null and the type 0, so all values must come from setters.
     */
    public MediaPlayItem() {
    }

    public MediaPlayItem(String id, String mediaUrl, String downloadUrl, int meidaType) {
        this.id = id;
        this.mediaUrl = mediaUrl;
        this.downloadUrl = downloadUrl;
        this.meidaType = meidaType;
    }

    /**
     * Delegates with a media type of 0.
     */
    public MediaPlayItem(String id, String mediaUrl, String downloadUrl) {
        this(id, mediaUrl, downloadUrl, 0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getMeidaType() {
        return meidaType;
    }

    public void setMeidaType(int meidaType) {
        this.meidaType = meidaType;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getExtra() {
        return extra;
    }
}
