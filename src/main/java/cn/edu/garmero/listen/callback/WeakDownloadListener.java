/*
 * Adapts FileDownloader callbacks: it keeps DownloadTaskManager's task set in step with each
 * task's state and forwards events to a DownloadTaskListener held only weakly. The pending
 * callback adds the task; completed, paused and error remove it. Forwarding happens only after
 * setListener has been called and while the listener is still reachable; otherwise the manager is
 * still updated but nothing is forwarded.
 */
package cn.edu.garmero.listen.callback;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.lang.ref.WeakReference;

import cn.edu.garmero.listen.utils.DownloadTaskManager;

/**
 * WeakDownloadListener, 使用弱引用{@link WeakReference}管理
 */
public class WeakDownloadListener extends FileDownloadListener {

    /**
     * Null until setListener is first called; the weak reference lets the listener be
     * garbage-collected while a download is still running.
     */
    private WeakReference<DownloadTaskListener> listenerRef;

    public void setListener(DownloadTaskListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * The pending state is reported to the listener as onDownloading, not as a separate pending
     * event.
     */
    @Override protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        DownloadTaskManager.getInstance().addTask(task);
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onDownloading(task, soFarBytes, totalBytes);
        }
    }

    @Override protected void warn(BaseDownloadTask task) {

    }

    /**
     * Forwards the byte counts to onProgress; the task stays in DownloadTaskManager.
     */
    @Override protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onProgress(task, soFarBytes, totalBytes);
        }
    }

    /**
     * Removes the task from DownloadTaskManager, then forwards onCompleted.
     */
    @Override protected void completed(BaseDownloadTask task) {
        DownloadTaskManager.getInstance().removeTask(task);
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onCompleted(task);
        }
    }

    /**
     * A paused task leaves the manager but is not forwarded, so the listener never sees a pause.
     */
    @Override protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        DownloadTaskManager.getInstance().removeTask(task);
    }

    /**
     * The task is removed before onFailed is forwarded, so the listener sees it already out of the
     * manager.
     */
    @Override protected void error(BaseDownloadTask task, Throwable throwable) {
        throwable.printStackTrace();
        DownloadTaskManager.getInstance().removeTask(task);
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onFailed(task, throwable);
        }
    }
}
