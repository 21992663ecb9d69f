package cn.edu.garmero.listen.callback;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Download events forwarded from WeakDownloadListener: start, progress, failure and pause.
 */
public interface DownloadTaskListener {

    void onStarted(BaseDownloadTask task);
    void onDownloading(BaseDownloadTask task, int soFarBytes, int totalBytes);
    void onFailed(BaseDownloadTask task, Throwable throwable);
    void onPaused(BaseDownloadTask task, int soFarBytes, int totalBytes);

}
