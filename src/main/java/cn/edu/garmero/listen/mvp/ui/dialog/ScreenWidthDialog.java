/*
 * A centered dialog whose window is 85% of the screen width and whose height wraps the given
 * content view.
 */
package cn.edu.garmero.listen.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.utils.DisplayUtils;

public class ScreenWidthDialog extends Dialog {

    /**
     * 最普通的dialog调用方式，view为dialog的自定义内容view。
     * 设置这个dialog宽度为屏幕宽度的mScale(0.85)倍
     */
    public ScreenWidthDialog(@NonNull Context context, View view) {
        super(context, R.style.lisDialog);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The product is truncated by the int cast. For a screen width of 1081, 0.85 × 1081 =
        // 918.85, which becomes 918.
        layoutParams.width = (int) (mScale * DisplayUtils.getScreenWidth(context));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * dialog宽度占屏幕的比例，为0.85
     */
    private final static double mScale = 0.85;
}
