/*
 * Finds the current process's name by matching its pid against the running app processes reported
 * by ActivityManager, and returns an empty string when no entry matches.
 */
package cn.edu.garmero.listen.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {
    public static String currentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)context.
                getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }
}
