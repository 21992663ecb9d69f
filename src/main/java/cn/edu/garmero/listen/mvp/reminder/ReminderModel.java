/*
 * Decides whether a study reminder notification should be sent and schedules one. shouldRemind
 * applies its checks in order and stops at the first one that fails. An unset reminder hour, a
 * muted reminder, or a disabled reminder each give false. Outside the 9 to 21 hour window it also
 * returns false. Inside the window, if this app holds the first running task, any shown
 * notification is cancelled and the result is false. Otherwise the result is whether the daily
 * state is not yet ready.
 */
package cn.edu.garmero.listen.mvp.reminder;

import android.app.ActivityManager;
import android.content.Context;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.DailyStateChecker;
import cn.edu.garmero.listen.utils.ReminderHelper;
import cn.edu.garmero.listen.utils.TimeUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class ReminderModel implements BaseModel {
    private AppHolder appHolder;
    /**
     * The checker whose daily-state flag decides idleness in shouldRemind.
     */
    private DailyStateChecker screenChecker;

    public ReminderModel(AppHolder appHolder, DailyStateChecker screenChecker) {
        this.appHolder = appHolder;
        this.screenChecker = screenChecker;

    }

    private boolean isReminderEnabled() {
        return appHolder.appPreference.isReminderEnabled();
    }

    /**
     * Idle means the daily state is not ready, which is the case where a reminder is wanted.
     */
    private boolean isIdle() {
        return !screenChecker.isDailyStateReady();
    }

    public void showReminder() {
        ReminderHelper.scheduleReminder(appHolder);
    }

    /**
     * The package names are compared ignoring case, against this app's own package name.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) appHolder.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task is read, taken as the foreground one; no task at all (the alarm woke
        // the app without a screen) counts as background.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
            return false;
        }
        String foregroundActivityPackage = runningTaskInfos.get(0).topActivity.getPackageName();
        return StringUtils.equalsIgnoreCase(foregroundActivityPackage, appHolder.appContext.getPackageName());
    }

    /**
     * 判定是否应的显示推送
     * 以下情况不需发送推送：
     * 1. 默认状态
     * 2. 推送被屏蔽
     * 3. 用户关闭推送
     * 4. 当前时间不在提醒时间段 （九点到二十一点）
     * 5. 当前app在前台显示
     * 6. 每日状态已就绪
     */
    public boolean shouldRemind() {
        // An hour of -1 marks a reminder time the user never set, so nothing is sent.
        int defaultHour = -1;
        if (appHolder.appPreference.getReminderHour() == defaultHour) return false;

        if (appHolder.appPreference.isReminderMuted()) return false;
        if (!isReminderEnabled()) return false;

        int currentHour = TimeUtils.getCurrentHour();
        // Only hours 9 through 21 pass this test. For example, 8 and 22 fall through to false,
        // while 21 continues to the checks below.
        if (currentHour > 8 && currentHour < 22) {
            // 当app处于使用中时不需发送推送通知
            if (isAppInForeground()) {
                // While the app is open, a notification still on screen is also cleared, not just
                // held back.
                ReminderHelper.cancelNotification(appHolder.appContext);
                return false;
            }

            return isIdle();
        }

        return false;
    }
}
