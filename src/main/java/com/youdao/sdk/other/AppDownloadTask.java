/*
 * Downloads an ad's APK on a background thread, resuming a partial temp file with an HTTP range
 * request when the server allows it. It then renames the file, reports the download and open
 * conversions, records the install, and either launches the already-installed app or opens the
 * system installer. DownloadThread sends progress and outcome as messages to DownloadHandler,
 * which updates a progress notification and shows toasts on the handler's looper thread. The
 * thread and the outer task share packageName, totalBytes, waitingForWifi and the notification
 * objects. showDownloadNotification has to run before any progress message, because the handler
 * reuses the builder and manager it creates.
 */
package com.youdao.sdk.other;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AppDownloadTask {
    /**
     * Codes carried in Message.what from the download thread to DownloadHandler; progress messages
     * carry the percent in arg1.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 1;
    private static final int MSG_DOWNLOAD_SUCCESS = 2;
    private static final int MSG_DOWNLOAD_FAIL = 3;
    private static final int MSG_DOWNLOAD_START = 5;
    private static final int MSG_DOWNLOAD_FAIL_NOTWIFI = 6;

    /**
     * Created by showDownloadNotification and reused by DownloadHandler for progress updates, so
     * it stays null until streaming starts.
     */
    private NotificationCompat.Builder notificationBuilder = null;
    TaskStackBuilder taskStackBuilder = null;
    Context context;
    private DownloadController.DownloadRequest request;
    /**
     * Expected full size of the APK, set on each download by downloadFile: the response's content
     * length, plus the resume offset when the server honours the range.
     */
    private long totalBytes;
    private DownloadThread downloadThread = null;
    private DownloadHandler handler = null;
    private NotificationManager notificationManager = null;
    /**
     * Starts as the SDK-wide options; the constructor replaces them with the ad's own options when
     * the request carries a native response.
     */
    private DownloadOptions downloadOptions = YouDaoAd.getNativeDownloadOptions();
    /**
     * Filled in by the report methods, first from ad extras and then from the downloaded archive,
     * and read by install tracking and installApk.
     */
    private String packageName = "";
    /**
     * Set once a download starts on Wi-Fi and never cleared in this class; written by the download
     * thread and read through shouldPauseDownload.
     */
    private volatile boolean waitingForWifi = false;

    public AppDownloadTask(Context context, DownloadController.DownloadRequest request) {
        this.context = context;
        // A Handler binds to the Looper of the thread that creates it, so the task must be
        // constructed on a thread that has one, such as the main thread; the toasts and
        // notification updates then run there.
        this.handler = new DownloadHandler(this, request);
        this.request = request;

        if (request.getNativeResponse() != null) {
            this.downloadOptions = request.getNativeResponse().getIDownloadOptions();
        }
    }

    /**
     * Every call starts a new DownloadThread; a second run for the same request stops early,
     * because downloadFile checks request.isDownloading().
     */
    public void startDownload() {
        downloadThread = new DownloadThread(context);
        downloadThread.start();
    }

    class DownloadThread extends Thread {
        private Context context;
        private String apkTempPath = null;
        private String apkFilePath = null;
        private InputStream inputStream = null;

        public DownloadThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // An exception from path setup, the transfer, renaming or starting the install marks
            // the request as errored and tells DownloadController it failed. This includes the
            // InterruptedException raised when the thread is interrupted mid-transfer.
            try {
                prepareDownloadPaths();
                reportDownloadStart();

                // downloadFile returns null on failure, cancellation, a Wi-Fi pause or an
                // already-running request, and then no install step runs.
                File downloadedFile = downloadFile();
                if (downloadedFile != null) {
                    // The data was written to the temp path but the returned file is the final
                    // path, so the rename has to happen before the archive is read and installed
                    // below.
                    renameTempFile();
                    // Reporting the open before installApk lets it replace packageName with the
                    // archive's real package, which installApk then uses to choose between
                    // launching and installing.
                    reportAppOpen(downloadedFile.getAbsolutePath());
                    AppInstallTracker.trackInstall(context, packageName, request.getApkUrl());
                    installApk(downloadedFile);
                }
            } catch (Exception e) {
                YouDaoLog.e("AppDownload", e);
                request.onDownloadError();
                DownloadController.getInstance().onDownloadFailed(context, request);
            }
        }

        /**
         * Builds the temp and final paths under the configured directory from a file name taken
         * from the APK URL, or from the download URL when the ad is marked as not a direct APK
         * download; the directory is created first if it is missing.
         */
        private void prepareDownloadPaths() {
            String downloadFormat = downloadOptions.getApkDownloadPath();
            File downloadDir = new File(downloadFormat);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            String savedFilePath;
            if (request.getNativeResponse() == null || request.getNativeResponse().isDownloadApk()) {
                savedFilePath = FileNameUtil.getFileName(request.getApkUrl());
            } else {
                savedFilePath = FileNameUtil.getFileName(request.getDownloadUrl());
            }
            apkTempPath = downloadOptions.getApkTempPath(savedFilePath);
            apkFilePath = downloadOptions.getApkFilePath(savedFilePath);
        }

        /**
         * When no temp file exists, for example because a complete final APK was already on disk,
         * nothing is moved.
         */
        private void renameTempFile() {
            File tempFile = new File(apkTempPath);
            if (tempFile.exists()) {
                tempFile.renameTo(new File(apkFilePath));
            }
        }

        /**
         * When there is a native response, its extras override the package name, version, app name
         * and bid. Errors, such as a non-String extra failing the cast, are logged and do not stop
         * the download. AppEventReporter sends this at most once per package and version.
         */
        public void reportDownloadStart() {
            String bid = request.getBid();
            try {
                String packageVersion = "";
                String appName = "";

                if (request.getNativeResponse() != null) {
                    packageName = (String) request.getNativeResponse().getExtra("packageName");
                    packageVersion = (String) request.getNativeResponse().getExtra("packageVersion");
                    appName = (String) request.getNativeResponse().getExtra("appName");
                    bid = request.getNativeResponse().getYouDaoBid();
                }
                new AppEventReporter().trackAppDownload(context, packageName, packageVersion, appName, request.getSlotId(), request.getVariantId(), bid);
            } catch (Exception e) {
                YouDaoLog.e("reportAppDownload failed", e);
            }
        }

        /**
         * The package name and version read from the downloaded archive take precedence over the
         * ad extras, and the request's app name is used only when the extras gave none. If the
         * archive can't be parsed, the extras' values are kept.
         */
        public void reportAppOpen(String filepath) {
            String apkVersion = "";
            String appName,bid;

            try {
                bid = request.getBid();
                appName = "";
                NativeResponse response = request.getNativeResponse();
                if (response != null) {
                    packageName = (String) request.getNativeResponse().getExtra("packageName");
                    apkVersion = (String) request.getNativeResponse().getExtra("packageVersion");
                    appName = (String) request.getNativeResponse().getExtra("appName");
                    bid = request.getNativeResponse().getYouDaoBid();
                }
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(filepath, PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        packageName = appInfo.packageName;
                        if (TextUtils.isEmpty(appName)) {
                            appName = request.getAppName();
                        }
                        apkVersion = packageInfo.versionName;
                    }
                } catch (Exception e) {
                    YouDaoLog.w("get apk info fails");
                }
                new AppEventReporter().trackAppOpen(context, packageName, apkVersion, appName, request.getSlotId(), request.getVariantId(), bid);
            } catch (Exception e) {
                YouDaoLog.w("report app open fails");
            }
        }

        /**
         * An installed package is launched directly; otherwise the APK is opened with an
         * ACTION_VIEW intent.
         */
        private void installApk(File downloadedFile) {
            boolean installed = PackageUtil.isInstalled(packageName, context);
            if (installed) {
                PackageManager pm = context.getPackageManager();
                Intent startApp = pm.getLaunchIntentForPackage(packageName);
                context.startActivity(startApp);
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);

                // On Android 7.0+ with a target of 7.0+, a file URI can't be passed to another
                // app. The APK is therefore shared through FileProvider under "<app
                // package>.youdaosdk", which the host app must declare, and the installer is
                // granted read access.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".youdaosdk", downloadedFile);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(downloadedFile), "application/vnd.android.package-archive");
                }
                // Starting the intent only when some activity resolves it avoids an
                // ActivityNotFoundException; otherwise only the path is logged.
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                if (list.size() > 0) {
                    context.startActivity(intent);
                } else {
                    YouDaoLog.e("AppDownload install error filePath = " + downloadedFile.getAbsolutePath());
                }
            }
        }

        /**
         * Shows the progress notification at 0 of 100. A channel is created only on Android 8.0+
         * when the app targets 8.0+. Tapping the notification reopens the context's class through
         * a task stack.
         */
        private void showDownloadNotification() {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(DownloadNotifyUtil.notificationChannelId, DownloadNotifyUtil.notificationChannelName, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);

                notificationBuilder = new NotificationCompat.Builder(context, DownloadNotifyUtil.notificationChannelId);
            } else {
                notificationBuilder = new NotificationCompat.Builder(context);
            }
            Class rootClass = context.getClass();
            Intent intent = new Intent(context, rootClass);
            taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addNextIntent(intent);
            PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            String appName = request.getAppName();
            notificationBuilder.setContentTitle(appName)
                    .setTicker(downloadOptions.getStartTips())
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_MAX);

            // A resource id of 0 or less in the options falls back to the host app's icon; if the
            // large icon fails to decode, it is simply left out.
            int appIcon = downloadOptions.getIconResId();
            if (appIcon <= 0) {
                appIcon = context.getApplicationInfo().icon;
            }

            try {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), appIcon);
                notificationBuilder.setLargeIcon(bmp);
            } catch (Exception exp) {
                // ignore exceptions
            }

            int smallAppIcon = downloadOptions.getSmallIconResId();
            if (smallAppIcon <= 0) {
                smallAppIcon = context.getApplicationInfo().icon;
            }
            notificationBuilder.setSmallIcon(smallAppIcon);
            notificationBuilder.setProgress(100, 0, false);
            // The id is appName.hashCode(), and DownloadHandler uses the same expression to update
            // and cancel the notification, so the request's app name must not change during a
            // download.
            notificationManager.notify(appName.hashCode(), notificationBuilder.build());
        }

        // remembers that the download started on wifi
        public void checkWifiWaiting() {
            if (NetworkUtil.isWifi(context)) {
                waitingForWifi = true;
            }
        }

        /**
         * True only when the download began on Wi-Fi and the device has since left Wi-Fi; a
         * download begun on mobile data never pauses.
         */
        public boolean shouldPauseDownload() {
            return (waitingForWifi && (!NetworkUtil.isWifi(context)));
        }

        /**
         * Returns the final APK on success, or when a complete copy already exists, and null
         * otherwise. Every null return except the early isDownloading/cancelled one also sends a
         * message to DownloadHandler.
         */
        private File downloadFile() throws IOException, InterruptedException {
            // The Wi-Fi state is captured before connecting, so later checks in the loop compare
            // against where the download began.
            checkWifiWaiting();
            URL downloadUrl = new URL(request.getDownloadUrl());
            HttpURLConnection connection = (HttpURLConnection) downloadUrl.openConnection();
            // Connect and read time out after 10 s; a timeout surfaces as an IOException that run
            // turns into a failed download.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            File tempFile = new File(apkTempPath);

            int downloadedLength = 0;
            if (tempFile.exists()) {
                // Example: a 1,000,000-byte temp file resumes at 1,000,000 − 262,144 = 737,856. A
                // temp file under 256 KB restarts at 0. The re-fetched tail overwrites the old
                // bytes.
                downloadedLength = (int) tempFile.length();
                // resume 256 KB before the end of the partial file
                downloadedLength = Math.max(0, downloadedLength - 1024 * 256);
            }
            // A value such as "bytes=737856-" asks for everything from the offset onward.
            // getContentLength on the next line sends the request, so the header has to be set
            // before it.
            connection.setRequestProperty("RANGE", "bytes=" + downloadedLength + "-");
            long contentLength = connection.getContentLength();
            totalBytes = contentLength;

            RandomAccessFile output = null;
            // Without range support the server sends the whole file, so writing restarts at byte 0
            // and totalBytes is just the content length. With it, the length covers only the
            // remainder; for example, 2,262,144 remaining plus 737,856 already held gives
            // 3,000,000.
            boolean isSupportRanges = supportsRangeRequests(connection);
            if (!isSupportRanges) {
                downloadedLength = 0;
            } else {
                totalBytes += downloadedLength;
            }

            // canContinue is the last hook before the status code is read; returning false ends
            // the download with a failure message.
            if (!canContinue()) {
                handler.obtainMessage(MSG_DOWNLOAD_FAIL, 100, 0).sendToTarget();
                return null;
            }

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK ||
                    (responseCode == HttpURLConnection.HTTP_PARTIAL)) {

                request.setTotalSize((int) totalBytes);

                File targetApk = new File(apkFilePath);
                // A final APK already on disk with exactly the expected size is returned without
                // streaming, and run then goes on to report and install it.
                if (targetApk.exists() && targetApk.length() == totalBytes) {
                    return targetApk;
                }

                // Returns quietly, with no handler message, when another run has already marked
                // this request as downloading or it was cancelled.
                if (request.isDownloading() || request.isCancelled()) {
                    return null;
                }

                // Marks the request so that a concurrent run stops at the check above.
                request.setDownloading();

                try {
                    output = new RandomAccessFile(apkTempPath, "rw");
                    // Seeking to the resume offset overwrites the re-fetched tail of the temp file
                    // in place.
                    output.seek(downloadedLength);
                    inputStream = new BufferedInputStream(connection.getInputStream());
                    byte[] buffer = new byte[1024 * 4];
                    int readBytes = inputStream.read(buffer);
                    // The notification appears only after the first read succeeds, so a connection
                    // that fails to deliver data leaves no notification behind.
                    showDownloadNotification();
                    long lastUpdateTime = System.currentTimeMillis();
                    handler.obtainMessage(MSG_DOWNLOAD_START, 0, 0).sendToTarget();
                    while (readBytes > 0 && isAlive()) {
                        // interrupted() also clears the flag; the InterruptedException reaches
                        // run, which reports the download as failed.
                        if (interrupted()) {
                            throw new InterruptedException();
                        }
                        downloadedLength += readBytes;
                        request.setDownloadedSize(downloadedLength);
                        output.write(buffer, 0, readBytes);

                        // Progress goes out at most every 500 ms; for example, 1,500,000 of
                        // 3,000,000 bytes gives 1,500,000 / 3,000,000 × 100 = 50.
                        if (System.currentTimeMillis() - lastUpdateTime > 500) {
                            lastUpdateTime = System.currentTimeMillis();
                            int percent = (int) (downloadedLength / (float) totalBytes * 100);
                            handler.obtainMessage(MSG_DOWNLOAD_PROGRESS, percent, 0).sendToTarget();
                        }

                        // Cancellation and the Wi-Fi-only pause are checked after each 4 KB chunk
                        // is written, so the temp file keeps what was received and a later run can
                        // resume from it.
                        if (request.isCancelled()) {
                            handler.obtainMessage(MSG_DOWNLOAD_FAIL, 100, 0).sendToTarget();
                            return null;
                        }

                        if (request.isWifiOnly() && shouldPauseDownload()) {
                            request.onDownloadStopped();
                            handler.obtainMessage(MSG_DOWNLOAD_FAIL_NOTWIFI, 100, 0).sendToTarget();
                            return null;
                        }

                        readBytes = inputStream.read(buffer);
                    }

                    request.onDownloadFinished();
                    // With no content length, the download counts as complete whenever the stream
                    // ends. Otherwise the byte count must equal totalBytes exactly, or the
                    // download is reported failed and the temp file is kept for resuming.
                    if (contentLength < 0 || (totalBytes - downloadedLength) == 0) {
                        handler.obtainMessage(MSG_DOWNLOAD_SUCCESS, 100, 0).sendToTarget();
                    } else {
                        handler.obtainMessage(MSG_DOWNLOAD_FAIL, 100, 0).sendToTarget();
                        return null;
                    }
                } finally {
                    // Runs on every exit from the streaming block, including the early returns and
                    // exceptions thrown inside the loop.
                    if (output != null) {
                        output.close();
                    }
                    connection.disconnect();
                }
                return targetApk;
            } else {
                // Any status other than 200 or 206 stops the request and reports failure.
                request.onDownloadStopped();
                handler.obtainMessage(MSG_DOWNLOAD_FAIL, 100, 0).sendToTarget();
                return null;
            }
        }

        /**
         * The server counts as range-capable when Accept-Ranges is "bytes", when Content-Range is
         * exactly "bytes" (case ignored), or when the status is 206. getResponseCode may wait on
         * the network.
         */
        public boolean supportsRangeRequests(HttpURLConnection connection) throws IOException {
            String acceptRanges = connection.getHeaderField("Accept-Ranges");
            String contentRange = connection.getHeaderField("Content-Range");
            if (!TextUtils.isEmpty(acceptRanges) &&
                    acceptRanges.equalsIgnoreCase("bytes")) {
                return true;
            } else if (!TextUtils.isEmpty(contentRange) &&
                    contentRange.equalsIgnoreCase("bytes")) {
                return true;
            } else {
                return (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);
            }
        }

        public boolean canContinue() {
            return true;
        }
    }

    /**
     * Handles the download thread's messages on the looper of the thread that built the task. It
     * holds the task only weakly: once the task is gone, notification updates and cancels are
     * skipped but the toasts still show.
     */
    class DownloadHandler extends Handler {
        private WeakReference<AppDownloadTask> ownerRef = null;
        DownloadController.DownloadRequest request;

        public DownloadHandler(AppDownloadTask owner, DownloadController.DownloadRequest request) {
            this.ownerRef = new WeakReference<AppDownloadTask>(owner);
            this.request = request;
        }

        @Override
        public void handleMessage(Message msg) {
            // Exceptions are swallowed. notificationManager is null until showDownloadNotification
            // runs, so a fail message sent before streaming starts shows its toast and then ends
            // here instead of cancelling anything.
            try {
                AppDownloadTask ownner = this.ownerRef.get();
                // The hash of this name has to match the id used when the notification was first
                // shown.
                String appName = request.getAppName();
                switch (msg.what) {
                    case MSG_DOWNLOAD_PROGRESS:
                        if (ownner != null) {
                            ownner.notificationBuilder.setProgress(100, msg.arg1, false);
                            ownner.notificationManager.notify(appName.hashCode(), ownner.notificationBuilder.build());
                        }
                        break;
                    case MSG_DOWNLOAD_FAIL:
                        // alert download failed
                        Toast.makeText(context, downloadOptions.getFailTips(), Toast.LENGTH_LONG).show();
                        if (ownner != null) {
                            ownner.notificationManager.cancel(appName.hashCode());
                        }
                        break;
                    case MSG_DOWNLOAD_FAIL_NOTWIFI:
                        if (ownner != null) {
                            ownner.notificationManager.cancel(appName.hashCode());
                        }
                        // alert user waiting
                        Toast.makeText(context, downloadOptions.getFailNotWiFiTips(), Toast.LENGTH_LONG).show();
                        break;
                    case MSG_DOWNLOAD_SUCCESS:
                        if (ownner != null) {
                            ownner.notificationManager.cancel(appName.hashCode());
                        }
                        break;
                    case MSG_DOWNLOAD_START:
                        Toast.makeText(context, downloadOptions.getStartTips(), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }

}
