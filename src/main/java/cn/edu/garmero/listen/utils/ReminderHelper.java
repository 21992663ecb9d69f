/*
 * Schedules a reminder broadcast with AlarmManager and cancels a posted notification. The alarm
 * fires two hours ahead during the day and at 8 in the morning otherwise.
 */
package cn.edu.garmero.listen.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.edu.garmero.listen.bean.AppHolder;

import java.util.Calendar;

import timber.log.Timber;

public class ReminderHelper {
    /**
     * 设定 提醒计划
     * @param appHolder 封装app信息的holder
     */
    public static void scheduleReminder(AppHolder appHolder){
        Timber.i("开始定时:" + TimeUtils.getNowDateTimeString());
        Intent intent = new Intent();
        intent.setAction("garmero.edu.cn.listen.alarmreceiver.action");
        // targetSdk 26+ 不把隐式广播发给清单里的 receiver：限定本应用
        intent.setPackage(appHolder.appContext.getPackageName());
        // A fixed request code with an identical intent yields the same PendingIntent on each
        // call, so a new schedule replaces the pending alarm instead of adding a second one.
        PendingIntent pintent = PendingIntent.getBroadcast(appHolder.appContext, 10, intent, 0);

        Calendar calendar = Calendar.getInstance();
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        //如果正在早上6点到晚20点之间，那就是2小时后
        if(nowHour >= 6 && nowHour <= 20){
            calendar.add(Calendar.HOUR, 2);
        }
        //否则在早上8点钟提醒
        else {
            // Adding (32 - hour) % 24 hours lands on 8 o'clock: 22 adds 10 to reach 08 the next
            // day, and 3 adds 5. Minutes and seconds are kept, so 22:30 becomes 08:30.
            calendar.add(Calendar.HOUR, (32 - nowHour) % 24);
        }
        Timber.i("提醒时间:" + TimeUtils.formatDateTime(calendar.getTimeInMillis()));

        AlarmManager alarmManager = (AlarmManager) appHolder.appContext.getSystemService(Context.ALARM_SERVICE);
        // setExact only exists from API 19, so older devices use set.
        if (Build.VERSION.SDK_INT < 19) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pintent);
            return;
        }
        alarmManager.setExact(AlarmManager.RTC_WAKEUP ,calendar.getTimeInMillis(), pintent);
    }

    /**
     * 取消通知提醒
     * @param context context
     */
    public static void cancelNotification(Context context){
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(100);
    }
}
