/*
 * A LinearSmoothScroller that makes the deceleration phase much longer and computes its own snap
 * offset for SNAP_TO_ANY.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class SlowSmoothScroller extends LinearSmoothScroller {
    public SlowSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int calculateTimeForDeceleration(int dx) {
        // Deceleration time is the scrolling time multiplied by 10/0.3356; for example, a 100 ms
        // scroll gives ceil(2979.7) = 2980 ms.
        return (int) Math.ceil(calculateTimeForScrolling(dx) / 0.3356 * 10);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        switch (snapPreference) {
            case SNAP_TO_START:
                return boxStart - viewStart;
            case SNAP_TO_END:
                return boxEnd - viewEnd;
            case SNAP_TO_ANY:
                // 视图完全处于可见区域内时不滚动
                if (viewEnd < boxEnd && viewStart > boxStart) {
                    return 0;
                }
                return (boxEnd - boxStart - viewEnd - viewStart) / 2;
        }
        throw new IllegalArgumentException("snap preference should be one of the"
                + " constants defined in SmoothScroller, starting with SNAP_");
    }
}
