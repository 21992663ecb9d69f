/*
 * Registers the app's two notification channels on Android 8.0 and later and picks a small
 * notification icon that suits the running API level.
 */
package cn.edu.garmero.listen.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.edu.garmero.listen.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationChannels {
    /**
     * Notification builders must use these same ids for posts to land in the matching channel.
     */
    public static String studyChannelId = "study";       // 学习提醒 通道id
    public static String playChannelId = "play";         // 播放文章音频 通道id

    /**
     * 创建学习提醒和播放文章音频两个通知通道
     */
    public static void createChannels(Context context){
        // Channels do not exist before API 26, so older devices skip registration entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            List<NotificationChannel> channels = new ArrayList<>();
            NotificationChannel channel;

            // High importance with lights and vibration enabled, using no custom vibration
            // pattern.
            channel = new NotificationChannel(
                    studyChannelId, "学习提醒", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setVibrationPattern(null);
            channel.enableVibration(true);
            channel.setDescription("学习提醒");
            channels.add(channel);

            // Low importance with lights and vibration off keeps playback notifications
            // unobtrusive.
            channel = new NotificationChannel(
                    playChannelId, "播放文章音频", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setDescription("播放文章音频");
            channels.add(channel);

            if (notificationManager != null) {
                notificationManager.createNotificationChannels(channels);
            }
        }
    }

    public static void applySmallIcon(NotificationCompat.Builder builder){
        // API levels below 21 get the launcher mipmap, and 21 and above get the separate small
        // drawable.
        if(Build.VERSION.SDK_INT < 21){
            builder.setSmallIcon(R.mipmap.ic_launcher);
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher_small);
        }
    }
}
