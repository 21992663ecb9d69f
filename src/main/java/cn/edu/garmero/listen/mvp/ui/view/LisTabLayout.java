/*
 * Tab layout that recolors the selected-tab indicator to the selected text color whenever
 * setTabTextColors(int, int) is called. Other ways of setting the text colors leave the indicator
 * unchanged.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 页面顶部（工具栏里）的分页标签，指示条颜色跟随选中文字颜色。
 */
public class LisTabLayout extends TabLayout {

    public LisTabLayout(Context context) {
        super(context);
    }

    public LisTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LisTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTabTextColors(int normalColor, int selectedColor) {
        super.setTabTextColors(normalColor, selectedColor);
        setSelectedTabIndicatorColor(selectedColor);
    }
}
