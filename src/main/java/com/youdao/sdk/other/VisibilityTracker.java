/*
 * Polls a set of ad views once a second and tells a listener when each one crosses the
 * half-visible threshold. A Timer posts a message to a Handler on the constructing thread's
 * looper. The handler checks every tracked view and calls onViewVisible or onViewInvisible only
 * when that view's state changes. destroy stops the polling.
 */
package com.youdao.sdk.other;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.youdao.sdk.listvideo.ListVideoAd;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class VisibilityTracker {

    private final WeakHashMap<View, ListVideoAd> adViews;

    private VisibilityListener listener;
    private final Rect visibleRect = new Rect();

    private Handler handler = new Handler();

    private Timer timer;

    /**
     * Holds -1 for unseen (as the default), 0 for invisible and 1 for visible. Because it is
     * static, trackers sharing a view see each other's updates and only the first reports a
     * change. Weak keys let discarded views drop out.
     */
    static WeakHashMap<View, Integer> visibilityStates = new WeakHashMap<>();

    public VisibilityTracker(WeakHashMap<View, ListVideoAd> adViews, VisibilityListener listener) {
        this.adViews = adViews;
        this.listener = listener;
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Iterator<Map.Entry<View, ListVideoAd>> itr = VisibilityTracker.this.adViews.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry<View, ListVideoAd> entry = itr.next();
                    View view = entry.getKey();
                    Integer state = visibilityStates.get(view);
                    // A view seen for the first time counts as -1, so its first check always
                    // notifies, whether it is visible or not.
                    if (state == null)
                        state = -1;

                    boolean visible = isViewVisible(view);
                    if (visible) {
                        if (state != 1) {
                            visibilityStates.put(view, 1);
                            listener.onViewVisible(view, entry.getValue());
                        }
                    } else {
                        if (state != 0) {
                            visibilityStates.put(view, 0);
                            listener.onViewInvisible(view, entry.getValue());
                        }
                    }

                }
            }
        };
        this.timer = new Timer();
        // The first tick is immediate and then one follows every 1000 ms on the timer thread; only
        // the message hop touches views, on the handler's thread.
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage());
            }
        }, 0, 1000);
    }

    /**
     * Cancels the timer and drops queued ticks; until this is called, polling and listener calls
     * continue.
     */
    public void destroy() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Example: a 200×100 view showing 200×50 gives 10,000 × 100 ≥ 50 × 20,000, so it is visible,
     * while 200×49 is not. The long products avoid int overflow. Hidden, detached, off-screen and
     * zero-size views count as invisible.
     */
    public boolean isViewVisible(View rootView) {
        if (rootView == null || rootView.getVisibility() != View.VISIBLE) {
            return false;
        } else if (rootView.getParent() == null) {
            return false;
        } else {
            boolean isAttached = rootView.getGlobalVisibleRect(this.visibleRect);
            if (!isAttached) {
                return false;
            } else {
                long visibleArea = (long) this.visibleRect.height() * this.visibleRect.width();
                long totalArea = (long) rootView.getHeight() * rootView.getWidth();
                if (totalArea <= 0L) {
                    return false;
                } else {
                    return visibleArea * 100L >= 50L * totalArea;
                }
            }
        }
    }


    public interface VisibilityListener {
        void onViewVisible(View view, ListVideoAd ad);
        void onViewInvisible(View view, ListVideoAd ad);
    }
}
