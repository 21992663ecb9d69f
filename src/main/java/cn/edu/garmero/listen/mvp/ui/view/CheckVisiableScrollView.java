/*
 * Tracks which children of the ScrollView's single content ViewGroup overlap the visible vertical
 * range and reports each change to a listener as (index, view, visible). Layout and every scroll
 * change both call updateChildVisibility. It first drops previously visible indices that have left
 * the range, then finds one visible anchor child from the kept set, the two ends or a binary
 * search by position, and finally scans down and up from that anchor to add newly visible
 * children. visibleChildren is the only state kept between calls, so a child is reported once on
 * entering and once on leaving. The search assumes children are stacked top to bottom in index
 * order.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 用于检索加入屏幕的item
 * 如果子view在ScrollView中可见，将其加入监听。
 * 当可见状态改变时(可见或隐藏)，通知外部回调函数
 */
public class CheckVisiableScrollView extends ScrollView {

    /**
     * Indices, as positions in the content ViewGroup, of children currently reported as visible;
     * an index stays here from its visible=true notice until its visible=false notice.
     */
    Set<Integer> visibleChildren = new HashSet<>();

    /**
     * May stay null; visibility is still tracked, and only the notifications are skipped.
     */
    ChildVisibilityListener visibilityListener;

    public CheckVisiableScrollView(Context context) {
        super(context);
    }

    public CheckVisiableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckVisiableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnChildViewVisibilityChangedListener(ChildVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The l and t passed here are layout bounds, not scroll offsets, so after layout the
        // viewport is taken from the current scroll position.
        updateChildVisibility(getScrollX(), getScrollY());
    }

    /**
     * 用于检查哪些子控件位于可视区域
     * @param scrollX ScrollView的左边距
     * @param scrollY ScrollView的上边距
     */
    private void updateChildVisibility(int scrollX, int scrollY) {
        // 首个子控件
        ViewGroup child = (ViewGroup) getChildAt(0);
        // Only the ScrollView's first child is inspected, and it must be a ViewGroup; its children
        // are the ones tracked.
        int childCount = child.getChildCount();
        // With no children nothing is checked or reported, and indices already in visibleChildren
        // are left untouched.
        if (childCount == 0) {
            return;
        }
        // ScrollView可视区域的位置
        int mViewAreaTop = scrollY;
        // The viewport runs from the scroll offset down by the view height: scrollY 600 with
        // height 800 gives 600..1400, which is compared directly against child tops and bottoms.
        int mViewAreaBottom = scrollY + getHeight();
        // Bounds for the binary search below, used only when no kept child is still visible.
        int start = 0;
        int end = childCount - 1;
        // 先遍历之前可见child，看是否不可见了
        // 同时找到第一个可见的下标
        int topVisibleChildIndex = -1;
        // An explicit iterator is needed so entries can be removed during the loop.
        Iterator<Integer> iterator = visibleChildren.iterator();
        while (iterator.hasNext()) {
            int id = iterator.next();
            // 获取该id对应的view
            View view = child.getChildAt(id);
            // A child counts as visible when it overlaps the viewport, edges included: with a
            // viewport of 600..1400, a child spanning 1400..1600 still counts.
            int top = view.getTop();
            int bottom = view.getBottom();
            // 判断其是否超出可视区域
            if ((top <= mViewAreaBottom) && (bottom >= mViewAreaTop)) {
                // 仍在可视区域内，记录遇到的第一个可见下标
                if (topVisibleChildIndex == -1) {
                    // HashSet order is unspecified, so this is any still-visible index and not
                    // necessarily the smallest; the two scans below cover both directions from it
                    // anyway.
                    topVisibleChildIndex = id;
                }
                continue;
            }
            // 可见状态改变时，通知外部
            if (visibilityListener != null) {
                // Each child that has left the viewport is reported once here and then dropped
                // from the set.
                visibilityListener.onChildVisibilityChanged(id, view, false);
            }
            // 未在可视区域内
            // 移出出可视id列表
            iterator.remove();

        }

        // 如果已经可见的子控件遍历完，没有找到可见子控件
        // topVisibleChildIndex == -1
        if (topVisibleChildIndex == -1) {
            // 判断第一个与最后一个子控件是否在可视区域内
            View view;
            // No kept child is visible, as after a long jump or on first layout, so a fresh anchor
            // is looked for, starting with the first child.
            view = child.getChildAt(0);
            int top = view.getTop();
            int bottom = view.getBottom();
            // 判断其是否超出可视区域
            if ((top <= mViewAreaBottom) && (bottom >= mViewAreaTop)) {
                topVisibleChildIndex = 0;
            } else {
                // If the last child is visible, the anchor is still set to 0, so the downward scan
                // starts from the top and tests every child.
                view = child.getChildAt(end);
                top = view.getTop();
                bottom = view.getBottom();
                // 判断其是否超出可视区域
                if ((top <= mViewAreaBottom) && (bottom >= mViewAreaTop)) {
                    topVisibleChildIndex = 0;
                }
            }
            // 如果两个子view都不在可视区域内
            // 则用二分法在全部子view中查找，直到找到在可视区域内的view
            while (topVisibleChildIndex == -1) {
                // Midpoint of the current range; with 10 children the first probe is (0 + 9) / 2 =
                // 4. A probe above the viewport moves start up to it and a probe below moves end
                // down, which relies on index order matching vertical order.
                int index = (start + end) / 2;
                view = child.getChildAt(index);
                int top1 = view.getTop();
                int bottom1 = view.getBottom();
                if ((top1 <= mViewAreaBottom) && (bottom1 >= mViewAreaTop)) {
                    topVisibleChildIndex = index;
                } else {
                    // 防止死循环，当end-start为0、1时，退出循环
                    if (end - start <= 1) {
                        // When the range has shrunk to one or two positions and the probe still
                        // misses, the method ends without adding anything.
                        return;
                    }
                    // 没有在可视区域内
                    if (bottom1 < mViewAreaTop) {
                        // 在可视区域上方
                        start = index;
                    } else {
                        // 在可视区域下方
                        end = index;
                    }
                }
            }
        }

        // 上面已经找到一个可视的view
        // 下面以该view为起点，向上下搜索可视view
        // 若view可视，则添加到visibleChildren中
        // 添加同时通知外部该view可视
        // 向下遍历
        for (int i = topVisibleChildIndex; i < childCount; i++) {
            // Every child from the anchor to the end is tested, without stopping at the first
            // hidden one, so the cost grows with the child count.
            View view = child.getChildAt(i);
            int top = view.getTop();
            int bottom = view.getBottom();
            if ((top <= mViewAreaBottom) && (bottom >= mViewAreaTop)) {
                // The contains check stops a child that is already visible from being reported
                // again.
                if (!visibleChildren.contains(i)) {
                    // 添加到ids中
                    visibleChildren.add(i);
                    // 通知外部
                    if (visibilityListener != null) {
                        visibilityListener.onChildVisibilityChanged(i, view, true);
                    }
                }
            }
        }
        // 向上遍历
        for (int i = topVisibleChildIndex - 1; i >= 0; i--) {
            // The same test for the children above the anchor, down to index 0.
            View view = child.getChildAt(i);
            int top = view.getTop();
            int bottom = view.getBottom();
            // 判断在可视区域的View
            if ((top <= mViewAreaBottom) && (bottom >= mViewAreaTop)) {
                if (!visibleChildren.contains(i)) {
                    // 添加到ids中
                    visibleChildren.add(i);
                    // 通知外部
                    if (visibilityListener != null) {
                        visibilityListener.onChildVisibilityChanged(i, view, true);
                    }
                }
            }
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l and t are the new scroll offsets, so they are passed straight through as the viewport
        // origin.
        updateChildVisibility(l, t);
    }

    /**
     * Receives the child's index within the content ViewGroup, not a view id, together with the
     * child and its new state.
     */
    public interface ChildVisibilityListener {
        /**
         * 某个子控件的状态可见性改变了
         * 可能由可见变为不可见，也可能相反
         * @param id   child的下标
         * @param view child
         * @param visible  是否可见
         */
        void onChildVisibilityChanged(int id, View view, boolean visible);
    }

}
