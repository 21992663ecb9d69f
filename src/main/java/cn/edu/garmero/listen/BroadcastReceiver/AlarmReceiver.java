/*
 * Turns broadcasts into study reminders: an intent whose integer "mode" extra is 1 runs
 * showStudyReminder, and any other mode is ignored. showStudyReminder first re-arms the next alarm
 * through scheduleNextAlarm, then posts a notification that opens CurrentTaskActivity, but only
 * when reminders are enabled, the hour is 8 to 22, the app is not in the foreground and today's
 * task is not finished. scheduleNextAlarm sends a one-shot alarm back to this class with mode 1,
 * so each reminder schedules the next one. Once reminders are disabled, no further alarm is set.
 * Posting and cancelling share notification id 20, and the static notificationManager keeps the
 * last manager used.
 */
package cn.edu.garmero.listen.BroadcastReceiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.CurrentTaskActivity;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.listen.util.Logger;

import java.util.Calendar;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
	public static NotificationManager notificationManager;
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives 0, which falls to the default branch and does nothing.
		int mode = intent.getIntExtra("mode", 0);
		Calendar c = Calendar.getInstance();  
		c.setTimeInMillis(System.currentTimeMillis());
		// Calendar.MONTH is zero-based, so 1 is added for the logged month; logBroadcastTime and
		// logAlarmTime do the same.
		Logger.info("接收广播时间:","现在是："+ c.get(Calendar.YEAR)+" 年 "+(c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DATE)+"日"+c.get(Calendar.HOUR_OF_DAY)+"点"+c.get(Calendar.MINUTE)+"分"+c.get(Calendar.SECOND)+"秒");
		
		switch(mode){
			case 1:
				showStudyReminder(context);
				break;
			default:
				break;
		}
	}
	
	public void showStudyReminder(Context context){
		// Returning before scheduleNextAlarm means a disabled reminder sets no new alarm.
		if( !AppPreferences.isReminderEnabled(context) ) return;
		// Rescheduling runs before the hour, foreground and task checks, so the alarm chain
		// continues even when this run posts nothing.
		scheduleNextAlarm(context);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// Quiet hours: 0 to 7 and 23 post nothing, while 8 through 22 inclusive continue.
		if( hour < 8 || hour  > 22 ) {
			return;
		}
		// While the user is in the app, any earlier reminder is removed as well as no new one
		// being posted.
		if( isAppForeground(context) ) {
			cancelNotification(context);
			Logger.info("学习提醒","软件已打开，不发通知");
			return;
		}
		
		DataManager dataManager = DataManager.getInstance(); 
		if( dataManager.checkIsTodayTaskFinish(context) ) {
			Logger.info("学习提醒","无单词需要学习，不发通知");
			return;
		}
		Logger.info("学习提醒","有任务要完成");
		
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;
		CharSequence tickerText = "知米听力";
		long when = System.currentTimeMillis();
		
		Notification n = new Notification(icon,tickerText,when);
		Intent notifyintent = new Intent(context,CurrentTaskActivity.class);
		// NEW_TASK lets the activity start from the notification's non-activity context, and
		// CLEAR_TOP removes activities above an existing CurrentTaskActivity instead of stacking
		// another one.
		notifyintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		CharSequence contentTitle = "知米听力";
		CharSequence contentText = "还有任务没有完成哦";
		// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so the
		// notification carries this intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context,0,notifyintent,PendingIntent.FLAG_CANCEL_CURRENT);
		n.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131034114" );
	    n.sound = sound;
		// Only vibrate and lights are added to the defaults, so the default sound does not replace
		// the custom sound set above.
		n.defaults |= Notification.DEFAULT_VIBRATE;
		n.defaults |= Notification.DEFAULT_LIGHTS;
		// The notification goes away when the user taps it.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		// Id 20 matches cancelNotification, and a new reminder replaces the previous one instead
		// of adding a second.
		notificationManager.notify(20, n);
	}
	
	/**
	 * Returns true when the top activity of the most recent task belongs to package
	 * "cn.edu.garmero.listen". getRunningTasks(1) returns at most one task, and an empty list
	 * gives false.
	 */
	public static boolean isAppForeground(Context context){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
		if( runningTaskInfo.size() > 0 
				&& ("cn.edu.garmero.listen").equals(runningTaskInfo.get(0).topActivity.getPackageName()) ) {
			return true;
		}
		return false;
	}
	
	public static void cancelNotification(Context context){
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(20);
	}
	
	public static void scheduleNextAlarm(Context context){
		Intent intent = new Intent();
		intent.setAction("garmero.edu.cn.listen.alarmreceiver.action");
		// 新版的 receiver.AlarmReceiver 也收这个 action：旧版的闹钟只发给本类
		intent.setClass(context, AlarmReceiver.class);
		intent.putExtra("mode", 1);
		// The request code is 1 and the flags are 0, so a matching pending intent is reused, and
		// AlarmManager.set with the same sender replaces the earlier alarm, leaving one reminder
		// pending.
		PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		long triggerAtTime;
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		System.out.println("hour="+hour);
		// 7点到20点之间一小时后再提醒，否则推迟到早上8点
		if( hour < 7 || hour > 20 ) {
			long current = cal.getTimeInMillis();
			triggerAtTime = current +( 32- hour)%24 * 60 * 60 * 1000;
		} else {
			// For hours 7 to 20, the alarm fires one hour later: 20:15 fires at 21:15, and that
			// run then schedules 08:15 the next day.
			triggerAtTime = cal.getTimeInMillis() + 1 * 60 * 60 * 1000;
		}
		
		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
		am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, sender);
		
		logBroadcastTime();
		logAlarmTime(triggerAtTime);
	}
	
	public static void logBroadcastTime() {
		Calendar c = Calendar.getInstance();  
			Logger.info("发送广播时间：", "现在是："+ c.get(Calendar.YEAR)+" 年 "+(c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DATE)+"日"+  c.get(Calendar.HOUR_OF_DAY)+"点"+c.get(Calendar.MINUTE)+"分"+c.get(Calendar.SECOND)+"秒");
	}
	
	public static void logAlarmTime(long t){
		Calendar c = Calendar.getInstance();  
		c.setTimeInMillis(t);
		Log.e("提醒时间：","闹钟是："+ c.get(Calendar.YEAR)+" 年 "+(c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DATE)+"日"+  c.get(Calendar.HOUR_OF_DAY)+"点"+c.get(Calendar.MINUTE)+"分"+c.get(Calendar.SECOND)+"秒");
	}
}
