/*
 * Reads and sets the app-wide AppCompat night mode and stores the user's choice in AppPreferences.
 */
package cn.edu.garmero.listen.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import cn.edu.garmero.listen.app.AppPreferences;

/**
 * 夜间模式：用 AppCompat 的全局夜间模式，开关状态存在偏好设置里，启动时由 WelcomePresenter 恢复。
 */
public class ThemeUtils {

    public static boolean isNightMode() {
        // Only MODE_NIGHT_YES counts as night; follow-system or auto modes report false, so
        // toggling from them switches to night.
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    /** 打开夜间模式（偏好设置要求时在启动时调用） */
    public static void applyTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    /** 切换日/夜间模式并记住，当前界面重建后生效 */
    public static void toggleNightMode(Context context, AppPreferences preferences) {
        boolean night = !isNightMode();
        AppCompatDelegate.setDefaultNightMode(night
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // The saved flag lets a later launch restore night mode; recreate then redraws the current
        // screen, which is skipped for a non-activity context.
        preferences.setApplyTheme(night);
        if (context instanceof Activity) {
            ((Activity) context).recreate();
        }
    }
}
