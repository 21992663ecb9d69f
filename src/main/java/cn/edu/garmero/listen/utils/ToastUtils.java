package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.widget.Toast;

import cn.edu.garmero.listen.config.scope.FragmentScope;

import javax.inject.Inject;

/**
 * One instance per fragment scope. The no-context overloads use the injected context.
 */
@FragmentScope
public class ToastUtils {

    private Context context;

    @Inject
    public ToastUtils(Context context) {
        this.context = context;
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
        showShortToast(cs);
    }

    public void showToast(CharSequence cs) {
        showShortToast(cs);
    }
}
