/*
 * Wraps Android's system DownloadManager: enqueue2 queues a file into the public zhimi directory
 * unless it is already on disk or already queued, and downloads with a listener get a
 * ProgressObserver. Each observer watches that download's row in the downloads provider, reads
 * bytes and status through queryProgress on each change and forwards them to an
 * AlbumActionListener. The manager instance and the ID-to-URL map are static and shared by all
 * callers in the process.
 */
package cn.edu.garmero.listen.utils.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.util.LongSparseArray;

import cn.edu.garmero.listen.bean.LisDownloadNewProcessItem;
import cn.edu.garmero.listen.callback.AlbumActionListener;
import cn.edu.garmero.listen.utils.tuple.Triple;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * DownloadManager封装,暂时支持以下操作:
 * 1. 将下载文件排队
 * 2. 监听下载进度
 * 3. 查询所有下载
 * 4. 查询文件、任务状态
 */

public class DownloadUtils {

    /** 下载管理器 */
    private static DownloadManager downloadManager;
    /** my_downloads Uri,可用于查询数据库中下载的任务 */
    private static final String MY_DOWNLOADS_URI = "content://downloads/my_downloads/";

    /**
     * Maps download ID to URL for downloads queued by this class in this process, so a running
     * download can be reattached. An entry is removed when its download succeeds, or when its URL
     * is queued again after the download failed.
     */
    private static LongSparseArray<String> downloadUrls = new LongSparseArray<>();

    /**
     * 下载单个任务
     *
     * @param context context
     * @param downloadItem 下载项
     */
    public static void enqueue2(Context context, LisDownloadNewProcessItem downloadItem) {
        // A file already at the save path is not downloaded again: the listener gets onPlay at
        // once, with a random number below 1,000,000 as its ID since no download was queued.
        if (fileExists(downloadItem.getSavePath())) {
            if (downloadItem.getListener() != null) {
                double random = Math.random() * 1000000;
                downloadItem.getListener().onPlay((long) random);
            }
            return;
        }
        // The application context is used from here on, so the observers registered below hold no
        // shorter-lived context.
        context = context.getApplicationContext();
        int index = downloadUrls.indexOfValue(downloadItem.getUrl());
        // If the same URL is already queued and has not failed, only another observer is attached,
        // and nothing is downloaded twice. A failed entry is dropped and the URL is queued again.
        if (index != -1) {
            // getStatus also reports STATUS_FAILED when the ID is no longer found, so a download
            // that was removed is queued again as well.
            if (getStatus(context, downloadUrls.keyAt(index)) == DownloadManager.STATUS_FAILED) {
                downloadUrls.removeAt(index);
            } else {
                DownloadUtils.observeProgress(context, downloadItem.getListener(), downloadUrls.keyAt(index));
                return;
            }
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadItem.getUrl()));
        // Strips the public zhimi directory from the save path to get the relative path the
        // request needs; a save path of that directory followed by /album/1.mp3 becomes
        // /album/1.mp3, and a path outside it is passed unchanged.
        String replacePath = downloadItem.getSavePath().replace(Environment.getExternalStoragePublicDirectory("zhimi").
                toString(), "");
        request.setDestinationInExternalPublicDir("zhimi", replacePath);
        // The hidden setting below replaces this one, because the last call to
        // setNotificationVisibility wins.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        long downloadID = getManager(context).enqueue(request);
        observeProgress(context, downloadItem.getListener(), downloadID);
        // The ID is recorded only after its observer is registered; the entry lets later calls for
        // the same URL reattach instead of queueing again.
        downloadUrls.append(downloadID, downloadItem.getUrl());
    }


    /**
     * 下载多个任务
     *
     * @param context context
     * @param downloadItems 包含多个下载项的list
     */
    public static void enqueueAll(Context context, List<LisDownloadNewProcessItem> downloadItems) {
        // Each item goes through enqueue2 on its own, with the same skip and reattach rules.
        for (LisDownloadNewProcessItem downloadItem : downloadItems) {
            enqueue2(context, downloadItem);
        }
    }

    /**
     * 通过 ContentObserver 监听下载的进度
     * 如果有下载任务, 数据库操作时会回调 onChange()
     *
     * 监听DownloadProvider, 当下载任务发生变化时, 返回下载状态和已下载的字节数
     */
    public static void observeProgress(Context context, AlbumActionListener listener, long downloadId){
        // Without a listener no observer is registered, so nothing reports on that download.
        if (listener != null) {
            Uri myDownloadsUri = Uri.parse(MY_DOWNLOADS_URI + downloadId);
            // notifyForDescendants is true, so changes to URIs under this download's URI also
            // trigger onChange.
            context.getContentResolver().registerContentObserver(
                    myDownloadsUri, true,
                    new ProgressObserver(context, listener, downloadId));
        }
    }

    public static List<Triple<Long, Integer, String>> queryAll(Context context) {
        List<Triple<Long, Integer, String>> downloadTuples = new ArrayList<>();
        context = context.getApplicationContext();
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor c = getManager(context).query(query);
        // An empty Query has no filter, so the cursor covers every download this app can see; with
        // none, the empty list is returned.
        if (!c.moveToFirst()) {
            c.close();
            return downloadTuples;
        }
        do {
            long downloadId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
            downloadTuples.add(new Triple<>(downloadId, status, uri));
        } while (c.moveToNext());
        c.close();
        return downloadTuples;
    }

    /**
     * 查询下载任务状态
     */
    public static int getStatus(Context context, long downloadId){
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = getManager(context).query(query);
        try {
            if (c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            c.close();
        }
        // An ID with no row, for example one already removed, reads as STATUS_FAILED.
        return DownloadManager.STATUS_FAILED;
    }

    /**
     * 根据传入的id, 查询相应下载任务的数据库
     */
    private static int[] queryProgress(Context context, long downloadId) {
        // return value: [ bytes_so_far, total_size, status ]
        int[] bytesAndStatus = new int[] { -1, -1, 0 };
        // Defaults to -1, -1 and 0 when no row is found; status 0 matches none of the STATUS_
        // constants, so ProgressObserver then makes no status callback and reports no progress.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = getManager(context).query(query);
            if (c != null && c.moveToFirst()) {
                // 已下载字节
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // 下载文件总大小
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                bytesAndStatus[2] = c.getInt(c.getColumnIndex(
                        DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    private static boolean fileExists(String downloadPath) {
        File file = new File(downloadPath);
        return file.exists();
    }

    /**
     * 获取 DownloadManager 实例
     */
    private static DownloadManager getManager(Context context) {
        // Created on first use from whichever context arrives first, then reused for every later
        // call.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    /**
     * 若该url已在下载中, 则监听其进度
     */
    public static boolean observeExisting(Context context, String downloadUrl, AlbumActionListener listener) {
        int index = downloadUrls.indexOfValue(downloadUrl);
        // Unlike enqueue2, this neither checks the saved file nor drops a failed download before
        // attaching.
        if (index != -1) {
            DownloadUtils.observeProgress(context, listener, downloadUrls.keyAt(index));
            return true;
        }
        return false;
    }

    private static class ProgressObserver extends ContentObserver {

        private Context context;
        private AlbumActionListener listener;
        private long downloadId;
        /**
         * Starts at 0, which matches no status, so the first real status produces a callback.
         */
        private int lastStatus;

        ProgressObserver(Context context, AlbumActionListener listener, long downloadId) {
            // With a null Handler, onChange is not posted to any Looper, so listener callbacks run
            // on the thread that delivers the change.
            super(null);
            this.context = context;
            this.listener = listener;
            this.downloadId = downloadId;
        }

        @Override
        public void onChange(boolean selfChange) {
            int[] bytesAndStatus = queryProgress(context, downloadId);
            // bytes 已下载字节数, total 总字节数, status 下载状态
            int bytes = bytesAndStatus[0];
            int total = bytesAndStatus[1];
            int status = bytesAndStatus[2];

            // Status callbacks fire only on a change; two RUNNING updates in a row give one
            // onRunning but two onProgressUpdate calls.
            if (lastStatus != status) {
                lastStatus = status;
                switch (lastStatus) {
                    case DownloadManager.STATUS_FAILED:
                        // 下载失败
                        listener.onFailed(downloadId); break;
                    case DownloadManager.STATUS_PAUSED:
                        // 下载暂停
                        listener.onPause(downloadId); break;
                    case DownloadManager.STATUS_PENDING:
                        // 等待下载
                        listener.onPending(downloadId); break;
                    case DownloadManager.STATUS_RUNNING:
                        // 正在下载
                        listener.onRunning(downloadId); break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        // 下载完成
                        listener.onPlay(downloadId);
                        // Removing the finished ID means a later enqueue2 for that URL no longer
                        // reattaches here; it finds the file on disk or queues a new download.
                        downloadUrls.delete(downloadId);
                        break;
                }
            }

            // 仅在下载中时回调进度
            if (status == DownloadManager.STATUS_RUNNING)
                listener.onProgressUpdate(downloadId, bytes, total);
        }

    }
}
