/*
 * Shows Android toasts, using either a Context stored at construction or one passed per call. The
 * injected constructor makes it available within a fragment scope, while getInstance serves older
 * pages by building a new object around the application context. Methods that take a Context
 * parameter ignore the stored one.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.widget.Toast;

import cn.edu.garmero.listen.config.scope.FragmentScope;

import javax.inject.Inject;

@FragmentScope
public class ToastUtils {

    private Context context;

    @Inject
    public ToastUtils(Context context) {
        this.context = context;
    }

    /** 旧版页面取得一个显示Toast的对象 */
    public static ToastUtils getInstance(Context context) {
        // Prefers the application context so the stored context does not keep an activity alive;
        // each call returns a new object.
        return new ToastUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** 旧版页面：按给定时长显示 */
    public void show(String text, int duration) {
        // duration is passed straight to Toast, which expects Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, text, duration).show();
    }

    /** 旧版页面：短时间显示 */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** short Toast 【context】 */
    public void showShortToast(Context context, CharSequence cs) {
        Toast.makeText(context, cs, Toast.LENGTH_SHORT).show();
    }

    /** short Toast [this.context]*/
    public void showShortToast(CharSequence cs){
        Toast.makeText(context, cs, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** long Toast 【context】 */
    public void showLongToast(Context context, CharSequence cs) {
        Toast.makeText(context, cs, Toast.LENGTH_LONG).show();
    }

    /** long Toast [this.context] */
    public void showLongToast(CharSequence cs){
        Toast.makeText(context, cs, Toast.LENGTH_LONG).show();
    }

    public void showLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /** 参数设置 Toast */
    public void showToast(Context context, CharSequence cs, int duration) {
        Toast.makeText(context, cs, duration).show();
    }

    public void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    /** short Toast [this.context] */
    public void show(CharSequence cs) {
        // show and showToast with text alone both delegate to the short toast on the stored
        // context.
        showShortToast(cs);
    }

    public void showToast(CharSequence cs) {
        showShortToast(cs);
    }
}
