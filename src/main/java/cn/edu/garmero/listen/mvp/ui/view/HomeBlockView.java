/*
 * Holds the icon and two text views of one block, bound from the given root through ButterKnife,
 * and fills all three in one setContent call.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

/**
 * 拓展页面上的block，由1个图标和2条文字组成。
 */
public class HomeBlockView {

    ImageView imageView;
    LisTV tv1;
    LisTV tv2;

    public HomeBlockView(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    /**
     * 设置拓展block的显示内容。
     *
     * @param resId 图标的资源信息
     * @param content1 第一条文字
     * @param content2 第二条文字
     */
    public void setContent(int resId, String content1, String content2) {
        imageView.setImageResource(resId);
        tv1.setText(content1);
        tv2.setText(content2);
    }
}
