/*
 * Restarts the app at WelcomeActivity in a fresh task and finishes the calling screen when the
 * context is an Activity.
 */
package cn.edu.garmero.listen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.edu.garmero.listen.mvp.ui.activity.WelcomeActivity;

/**
 * 界面状态丢失（例如进程被回收后恢复）时，从启动页重新进入应用。
 */
public class LoginUtils {

    public static void relaunch(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity of the existing task, and
        // NEW_TASK also lets a non-activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
