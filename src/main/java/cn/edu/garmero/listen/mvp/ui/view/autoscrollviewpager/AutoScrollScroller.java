/*
 * A Scroller that stretches or shrinks every scroll's duration by a settable factor while keeping
 * the start point and distance.
 */
package cn.edu.garmero.listen.mvp.ui.view.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 更改滚动速度
 */
public class AutoScrollScroller extends Scroller{

    private double scrollFactor = 1;

    public AutoScrollScroller(Context context) {
        super(context);
    }

    public AutoScrollScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The factor multiplies the requested time and the cast truncates, so 250 ms with a factor
        // of 1.5 becomes 375 ms; the default of 1 leaves it unchanged.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
