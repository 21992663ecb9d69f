/*
 * Turns pages on a timer through a main-thread Handler: startAutoScroll posts scrollTask, which
 * calls scrollOnce and reposts itself every interval while autoScroll stays true. A touch press
 * stops the chain and the release restarts it, and detaching removes pending posts. Page-turn
 * speed is changed by swapping the pager's internal scroller through reflection.
 */
package cn.edu.garmero.listen.mvp.ui.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 定时自动翻页的 ViewPager。到最后一页后回到第一页；手指按住时暂停，松开后重新计时。
 * 自动翻页和手势翻页的动画时长分别乘以各自的系数（AutoScrollScroller）。
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private double autoScrollFactor = 1.0;
    private double swipeScrollFactor = 1.0;
    private boolean autoScroll = false;
    private boolean stoppedByTouch = false;
    private AutoScrollScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // A run that was already queued when auto scroll was turned off does nothing and is
            // not reposted.
            if (!autoScroll) {
                return;
            }
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setupScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScroller();
    }

    /** 换掉 ViewPager 内部的 Scroller，以便调节翻页动画时长；取不到时保持默认速度 */
    private void setupScroller() {
        try {
            // mScroller and sInterpolator are private fields of ViewPager, and the new scroller
            // reuses that interpolator. If either lookup fails, scroller stays null and
            // setScrollFactor does nothing.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new AutoScrollScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    private void setScrollFactor(double factor) {
        if (scroller != null) {
            scroller.setScrollFactor(factor);
        }
    }

    /** 翻到下一页，最后一页之后回到第一页 */
    void scrollOnce() {
        if (getAdapter() == null || getAdapter().getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // The auto factor is set before the smooth setCurrentItem call that starts the scroll, and
        // the swipe factor is restored right after it.
        setScrollFactor(autoScrollFactor);
        // Wraps around: with 3 pages, page 2 gives next = 3, which is out of range, so the pager
        // scrolls back to 0.
        if (next >= getAdapter().getCount()) {
            setCurrentItem(0, true);
        } else {
            setCurrentItem(next, true);
        }
        setScrollFactor(swipeScrollFactor);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps a single chain of posts when start is called twice; the first turn
        // comes a full interval later.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollFactor = factor;
    }

    public void setSwipeScrollDurationFactor(double factor) {
        this.swipeScrollFactor = factor;
        setScrollFactor(factor);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Pauses only if auto scroll was on at the moment of the press. stoppedByTouch then lets
        // the matching release or cancel restart it, so a press made while auto scroll was off
        // leaves it off.
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            stoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
            stoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending turns are dropped, but autoScroll keeps its value.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
