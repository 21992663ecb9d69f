/*
 * Drives one step row of a guide: a left icon, two texts on the right, an arrow and a connecting
 * line. The constructor binds the views and sets the line's visibility and the arrow glyph;
 * bindRight fills the texts and the click handler. One of five state setters then sets the icon,
 * enabled flags, title color, arrow, line color and clickability together. Icons are markup
 * strings from FontLisIcons, each given a color reference string.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.config.fonts.FontLisIcons;

/**
 * 精读过程引导中代表一个步骤的item。
 */
public class IntensiveProcessGuideItemView {

    /**************    ui    ***************/
    LisIconTV leftTv;
    LisTV rightTv1;
    LisTV rightTv2;
    LisTV line;
    LisIconTV arrow;
    RelativeLayout rightBlockLayout;
    int colorAppGreen;
    int colorDivide;
    int color999;

    /**************    变量    ***************/
    String dividerColorRef = "@color/colorDivide";
    /**
     * These color references are passed as text to FontLisIcons.toTag, unlike the int color fields
     * above.
     */
    String appGreenRef = "@color/app_green";

    View rootView;

    /**
     * @param rootView  item的根布局
     * @param stepState 为1或4时隐藏连线
     */
    public IntensiveProcessGuideItemView(View rootView, int stepState) {
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);

        initStepState(stepState);
    }

    /**
     * 根据步骤决定连线是否显示，并设置箭头图标。
     *
     * @param stepState 为1或4时隐藏连线
     */
    private void initStepState(int stepState) {
        // INVISIBLE rather than GONE, so the line keeps its space in the layout.
        if (stepState == 1 || stepState == 4){
            line.setVisibility(View.INVISIBLE);
        }
        else {
            line.setVisibility(View.VISIBLE);
        }

        this.arrow.setText(FontLisIcons.lis_arrow_right.toTag());
    }

    /**
     * 设置右侧的两条文字以及整个item的点击事件
     */
    public void bindRight(String tv1Content, String tv2Content, View.OnClickListener onClickListener) {
        // setOnClickListener also makes the root clickable. A state setter that calls
        // setClickable(false) must therefore run after this to take effect, and calling this later
        // makes the row clickable again.
        this.rightTv1.setText(tv1Content);
        this.rightTv2.setText(tv2Content);

        // 确定rootView的点击事件
        this.rootView.setOnClickListener(onClickListener);
    }


    /**
     * 设置step的完成状态
     * @param step 步骤序号，决定左侧的图标
     */
    public void setCompletedState(int step) {
        // 左侧的tv显示分隔线颜色的步骤图标，它本身是disable的
        leftTv.setText(getStepText(step, dividerColorRef));
        leftTv.setEnabled(false);

        // 右侧的布局是disable的
        this.rightBlockLayout.setEnabled(false);

        // 文本是灰色的
        rightTv1.setTextColor(color999);

        // 后边的箭头是没有的
        this.arrow.setVisibility(View.GONE);

        // 上边的线条是分隔线颜色
        this.line.setBackgroundColor(colorDivide);

        // item不可点击
        this.rootView.setClickable(false);
    }

    /**
     * 设置step的待完成状态
     * @param step 步骤序号
     */
    public void setPendingState(int step) {
        // Shows the check icon and a green line. The arrow is made visible and then hidden, so it
        // ends up hidden.
        this.leftTv.setText(getOkIcon(appGreenRef));
        this.leftTv.setEnabled(true);

        this.rightBlockLayout.setEnabled(false);

        rightTv1.setTextColor(color999);

        this.arrow.setVisibility(View.VISIBLE);

        this.line.setBackgroundColor(colorAppGreen);

        this.arrow.setVisibility(View.GONE);

        // item不可点击
        this.rootView.setClickable(false);
    }

    /**
     * 设置step的当前状态
     * @param step 步骤序号
     */
    public void setCurrentState(int step) {
        // 左侧显示绿色的√，它本身是disable的
        this.leftTv.setText(getOkIcon(appGreenRef));
        // The line color is not set here, so it keeps whatever an earlier state gave it.
        this.leftTv.setEnabled(false);

        // 右侧的布局也是disable的
        this.rightBlockLayout.setEnabled(false);

        // 标题文字是灰色的
        this.rightTv1.setTextColor(color999);

        // 后边是箭头
        this.arrow.setVisibility(View.VISIBLE);

        // 如果点击就执行相应逻辑
        this.rootView.setClickable(true);
    }

    /**
     * 设置step为可用的状态
     * @param step 步骤序号，决定左侧的图标
     */
    public void setAvailableState(int step) {
        // 左侧的是绿色的步骤图标
        this.leftTv.setText(getStepText(step, appGreenRef));
        this.leftTv.setEnabled(true);
        // 本身是enabled的
        this.rightBlockLayout.setEnabled(true);
        // 标题文字也是绿色的
        this.rightTv1.setTextColor(colorAppGreen);
        // 后边也是箭头
        this.arrow.setVisibility(View.VISIBLE);
        // 上边是分隔线颜色的line
        this.line.setBackgroundColor(colorDivide);

        // 如果点击就执行相应逻辑
        this.rootView.setClickable(true);
    }

    /**
     * 设置step为绿色的可点击状态。
     * @param step 步骤序号
     */
    public void setHighlightedState(int step) {
        // 左侧显示绿色的√
        this.leftTv.setText(getOkIcon(appGreenRef));
        // Same as setAvailableState except for the check icon and the green line.
        this.leftTv.setEnabled(true);
        this.rightBlockLayout.setEnabled(true);

        this.rightTv1.setTextColor(colorAppGreen);

        // 显示箭头
        this.arrow.setVisibility(View.VISIBLE);

        this.line.setBackgroundColor(colorAppGreen);

        // 如果点击就执行相应逻辑
        this.rootView.setClickable(true);
    }


    /**
     * Maps steps 2, 3 and 4 to the three progress icons; any other step, including 1, gets the
     * lis_yu icon. E.g. step 3 with appGreenRef gives lis_progress_2 tagged with that color.
     */
    private String getStepText(int step, String color) {
        switch (step) {
            case 2:
                return getProgress1Icon(color);
            case 3:
                return getProgress2Icon(color);
            case 4:
                return getProgress3Icon(color);
            default:
                return getYuIcon(color);
        }
    }

    /**
     * The check icon does not depend on the step number, so setPendingState, setCurrentState and
     * setHighlightedState leave their step argument unused.
     */
    private String getOkIcon(String color) {
        return FontLisIcons.lis_progress_ok.toTag(color);
    }

    private String getYuIcon(String color) {
        return FontLisIcons.lis_yu.toTag(color);
    }

    private String getProgress1Icon(String color) {
        return FontLisIcons.lis_progress_1.toTag(color);
    }


    private String getProgress2Icon(String color) {
        return FontLisIcons.lis_progress_2.toTag(color);
    }

    private String getProgress3Icon(String color) {
        return FontLisIcons.lis_progress_3.toTag(color);
    }


}
