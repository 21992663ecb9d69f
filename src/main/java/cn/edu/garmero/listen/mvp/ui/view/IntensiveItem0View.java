/*
 * Holds an item's three texts and image, bound from the root view, and switches the item between
 * an enabled look and a dimmed disabled look.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.utils.ViewUtils;

/**
 * 精读页面的item：三条文字和一张图片，可以切换启用和禁用两种状态。
 */
public class IntensiveItem0View {

    LisTV tv1;
    LisTV tv2;
    LisTV tv3;
    LisAutoAlphaImageView img;

    private float enabledAlpha = 1.0f;
    private float disabledAlpha = 0.6f;
    int disableTitleColor;
    int enableTitleColor;
    View rootView;

    /**
     * Binding also fills the two title colors that setActive uses.
     */
    public IntensiveItem0View(View rootView) {
        ButterKnife.bind(this, rootView);
        this.rootView = rootView;
    }

    public void setContent(String tv1, String tv2, String tv3, int imgResId) {
        this.tv1.setText(tv1);
        this.tv2.setText(tv2);
        this.tv3.setText(tv3);
        this.img.setImageResource(imgResId);
    }

    /**
     * Only restores the third text's visibility; texts, image and active state are left as they
     * are.
     */
    public void reset() {
        tv3.setVisibility(View.VISIBLE);
    }

    /**
     * 启用时恢复标题颜色和透明度并加上触摸反馈；禁用时标题变灰、半透明，并去掉触摸监听。
     */
    public void setActive(boolean isEnabled) {

        // Each branch sets the title color, root alpha and touch handling together, so any
        // sequence of calls leaves all three matching the last value passed.
        if (isEnabled) {
            tv1.setTextColor(enableTitleColor);
            this.rootView.setAlpha(enabledAlpha);
            ViewUtils.setupTouchFeedback(rootView);
        }
        else {
            tv1.setTextColor(disableTitleColor);
            this.rootView.setAlpha(disabledAlpha);
            this.rootView.setOnTouchListener(null);
        }
    }
}
