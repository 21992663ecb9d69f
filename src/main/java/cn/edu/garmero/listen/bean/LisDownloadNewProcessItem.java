package cn.edu.garmero.listen.bean;

import cn.edu.garmero.listen.callback.AlbumActionListener;

/**
 * 下载项: the address to fetch, where to save it, and who hears of its progress.
 */
public class LisDownloadNewProcessItem {
    private String url;
    private String savePath;
    /**
     * Held strongly, so the listener stays reachable while this item lives.
     */
    private AlbumActionListener listener;

    /**
     * All three are stored as given; nothing here checks for null.
     */
    public LisDownloadNewProcessItem(String url, String savePath, AlbumActionListener listener) {
        this.url = url;
        this.savePath = savePath;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public AlbumActionListener getListener() {
        return listener;
    }
}
