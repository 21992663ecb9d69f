/*
 * Attaches one shared touch listener that dims a view while it is pressed, offered under several
 * method names that all call addPressEffect, and shows or hides groups of views. The listener
 * keeps each view's saved alpha in that view's own tag, so a single instance serves every view.
 * Null entries in the varargs are skipped by both the press-effect and the visibility helpers.
 */
package cn.edu.garmero.listen.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import cn.edu.garmero.listen.R;

/**
 * 控件的按压效果和批量显示/隐藏。
 * 按压效果：按下时透明度降到原来的一半，抬起或取消时恢复；监听器不消费事件，点击照常触发。
 */
public class ViewUtils {

    /**
     * The ratio multiplies the current alpha rather than replacing it: a view at 0.8 drops to 0.4
     * while pressed.
     */
    private static final float PRESSED_ALPHA_RATIO = 0.5f;

    private static final View.OnTouchListener PRESS_EFFECT = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 记下原来的透明度，半透明的控件松开后回到原值而不是 1
                    v.setTag(R.id.mainutil_press_alpha, v.getAlpha());
                    v.setAlpha(v.getAlpha() * PRESSED_ALPHA_RATIO);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The alpha was stored as a boxed Float; the instanceof check skips restoring
                    // when no DOWN was recorded for this view, such as a listener attached
                    // mid-gesture.
                    Object alpha = v.getTag(R.id.mainutil_press_alpha);
                    if (alpha instanceof Float) {
                        v.setAlpha((Float) alpha);
                        // Clearing the tag means a second UP or CANCEL without a new DOWN leaves
                        // alpha unchanged.
                        v.setTag(R.id.mainutil_press_alpha, null);
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own handling still
            // detects clicks and long clicks.
            return false;
        }
    };

    /**
     * setOnTouchListener replaces any touch listener already set on the view, so this effect
     * cannot coexist with another one on the same view.
     */
    public static void addPressEffect(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(PRESS_EFFECT);
            }
        }
    }

    public static void applyClickFeedback(View... views) {
        addPressEffect(views);
    }

    public static void applyTouchEffect(View... views) {
        addPressEffect(views);
    }

    public static void setClickFeedback(View... views) {
        addPressEffect(views);
    }

    public static void setUpButtons(View... views) {
        addPressEffect(views);
    }

    public static void setupIconButton(View... views) {
        addPressEffect(views);
    }

    public static void setupIcons(View... views) {
        addPressEffect(views);
    }

    public static void setupItemViews(View... views) {
        addPressEffect(views);
    }

    public static void setupTouchFeedback(View... views) {
        addPressEffect(views);
    }

    public static void showViews(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void hideViews(View... views) {
        setVisibility(View.GONE, views);
    }

    /**
     * View.GONE removes the view from layout, unlike INVISIBLE, so hideViews also frees its space.
     */
    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
