/*
 * Wraps a LisArticle for the download list and exposes its article and album ids through that
 * article.
 */
package cn.edu.garmero.listen.bean;

import com.liulishuo.filedownloader.FileDownloadListener;

import java.lang.ref.WeakReference;

public class DownloadArticleBean {
    private LisArticle lisArticle;
    private LisDownloadNewProcessItem mp3DownloadItem;
    private LisDownloadNewProcessItem srtDownloadItem;
    /**
     * Held weakly, so a listener view can be collected while this bean is still in use.
     */
    private WeakReference<FileDownloadListener> bindView;

    public DownloadArticleBean(LisArticle lisArticle) {
        this.lisArticle = lisArticle;
    }

    public long getArticleId() {
        return lisArticle.getArticleId();
    }

    public long getAlbumId() {
        return lisArticle.getAlbumId();
    }

    public void bindView(FileDownloadListener view) {
    }

    /**
     * Returns null when no reference is held or when the listener has been collected, so callers
     * must check before use.
     */
    public FileDownloadListener getBindView() {
        return bindView == null ? null : bindView.get();
    }
}
