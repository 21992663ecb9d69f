/*
 * Keeps a view clear of a FrameLayout in the same CoordinatorLayout: whenever that FrameLayout
 * changes, the view's bottom margin becomes the FrameLayout's height if it is visible and zero if
 * not.
 */
package cn.edu.garmero.listen.utils.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import timber.log.Timber;

/**
 * 根据依赖的FrameLayout是否可见,调整视图的底部边距
 */

public class BottomBehavior extends CoordinatorLayout.Behavior<View>{

    public BottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Every FrameLayout sibling counts as a dependency, not one particular view.
        return dependency instanceof FrameLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Timber.i("onDependentViewChanged(),dependency.getVisibility():"+dependency.getVisibility());
        if (dependency.getVisibility() == View.VISIBLE) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            // For example, a visible dependency 150 px tall gives margins of 0, 0, 0, 150; left,
            // top and right are reset to zero in both branches.
            lp.setMargins(0,0,0,dependency.getHeight());
            child.setLayoutParams(lp);
        } else {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.setMargins(0,0,0,0);
            child.setLayoutParams(lp);
        }
        return true;
    }

}
