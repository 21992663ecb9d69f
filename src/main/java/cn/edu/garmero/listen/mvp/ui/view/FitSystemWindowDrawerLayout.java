/*
 * DrawerLayout that, on API 21 and above, marks itself as fitting system windows, lays its content
 * out under the status bar and installs a window-insets listener. Each insets dispatch goes to
 * applyInsets, which records insets that differ from the last ones and asks for drawing and a new
 * layout. lastInsets is the shared state: it stays null until the first dispatch, and
 * onAttachedToWindow uses that to request insets when none have arrived.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.util.ObjectsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * description  解决透明状态栏与侧滑栏的冲突
 */

public class FitSystemWindowDrawerLayout extends DrawerLayout {
    /**
     * Last insets seen by applyInsets; null until the first dispatch.
     */
    private WindowInsetsCompat lastInsets;
    private android.support.v4.view.OnApplyWindowInsetsListener insetsListener;

    public FitSystemWindowDrawerLayout(Context context) {
        // Both shorter constructors chain to the three-argument one, so initInsetsListener runs
        // once per instance.
        this(context, null);
    }

    public FitSystemWindowDrawerLayout(Context context,  AttributeSet attrs) {
            this(context, attrs, 0);
                }

    public FitSystemWindowDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
                    initInsetsListener();
                        }


    private void initInsetsListener() {
            // Below API 21 nothing is set up, and the default DrawerLayout behaviour stays.
            if (Build.VERSION.SDK_INT < 21)
                        return;
                        setFitsSystemWindows(true);
                                if (ViewCompat.getFitsSystemWindows(this)){
                                        // The listener is created once and then reused.
                                        if (insetsListener == null) {
                                                        insetsListener = new android.support.v4.view.OnApplyWindowInsetsListener() {
                                                                            @Override
                                                                                            public WindowInsetsCompat onApplyWindowInsets(View v,WindowInsetsCompat insets) {
                                                                                                                    return applyInsets(insets);
                                                                                                                                    }
                                                                                        };
                                                            }
                    // The listener replaces the view's own inset handling, so every dispatch
                    // reaches applyInsets; the flags then let content extend under the status bar
                    // while keeping a stable layout.
                    ViewCompat.setOnApplyWindowInsetsListener(this,insetsListener);
                                        /* 布局延伸到状态栏下方 */
                        setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                            } else {
                                                                    ViewCompat.setOnApplyWindowInsetsListener(this,null);
                                                        }
            }

    private WindowInsetsCompat applyInsets(WindowInsetsCompat insets){
            // ObjectsCompat.equals handles a null lastInsets, so the first dispatch always counts
            // as a change, while a repeat of equal insets skips the relayout.
            if(!ObjectsCompat.equals(lastInsets,insets)){
            lastInsets=insets;
            // Drawing is turned on so this view's own draw step is not skipped, and requestLayout
            // applies the new insets.
            setWillNotDraw(false);
                    requestLayout();
                        }
                // The insets are returned unconsumed, so the ViewGroup still passes them on to its
                // children.
                return insets;
    }

            @Override
                protected void onAttachedToWindow(){
                        super.onAttachedToWindow();
                                // If no insets have been recorded yet, a new dispatch is requested
                                // so that applyInsets runs once the view is attached.
                                if(lastInsets==null&&ViewCompat.getFitsSystemWindows(this)){
                            ViewCompat.requestApplyInsets(this);
                                    }
            }
}
