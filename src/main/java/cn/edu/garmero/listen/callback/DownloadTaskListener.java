package cn.edu.garmero.listen.callback;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Download events forwarded from WeakDownloadListener: start, progress, completion and failure.
 */
public interface DownloadTaskListener {

    void onCompleted(BaseDownloadTask task);
    void onDownloading(BaseDownloadTask task, int soFarBytes, int totalBytes);
    void onFailed(BaseDownloadTask task, Throwable throwable);
    void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);

}
