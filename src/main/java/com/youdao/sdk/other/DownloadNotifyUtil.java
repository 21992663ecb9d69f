/*
 * Holds shared download settings, namely the APK directory under the app's external files and the
 * notification channel id and name used by AppDownloadTask, and builds the Chinese
 * download-confirmation prompt for the current network.
 */
package com.youdao.sdk.other;

import android.content.Context;

import com.youdao.sdk.common.YoudaoSDK;

public class DownloadNotifyUtil {
    /**
     * Computed when the class is first loaded, so YoudaoSDK must already hold its application
     * context by then.
     */
    public static final String apkDownloadDir = YoudaoSDK.getApplicationContext().getExternalFilesDir("yd_sdk_path") + "/";
    /**
     * Mutable; AppDownloadTask reads the channel id and name each time it shows a notification, so
     * a change affects later notifications.
     */
    public static String notificationChannelId = "ad_notify_channel_id_default";
    public static String notificationChannelName = "ad_notify_channel_name_default";

    /**
     * The prompt states whether the network is wifi or non-wifi and quotes the app name in the
     * question.
     */
    public static String buildDownloadConfirmMessage(String appName, Context context) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        DeviceInfo.NetworkType networkType = deviceInfo.getNetworkType();
        StringBuilder builder = new StringBuilder();
        builder.append("当前为");
        boolean isWifi = (DeviceInfo.NetworkType.WIFI == networkType);
        builder.append((isWifi ? "wifi" : "非wifi"));
        builder.append("网络，开始下载'");
        builder.append(appName);
        builder.append("'应用？");
        return builder.toString();
    }
}
