/*
 * Gives a short 10 ms vibration helper and returns the app's version code and name as fixed
 * constants rather than reading them from the installed package.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 获取 APP 版本信息的帮助类
 */

public class AppInfoUtils {

    public static void vibrate2(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(10);
    }

    public static int getVersionCode() {
        return 71;
    }

    public static String getVersionName() {
        return "2.3.5";
    }

}
