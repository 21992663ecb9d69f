/*
 * Draws a row of dot indicators. setPointCount and setCurrentIndex store state and call
 * invalidate, and onMeasure sizes the view to fit the dots plus padding. onDraw centers the row
 * inside whatever size the view was given. Dot sizes are converted from dp once, in the
 * constructor.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的页码圆点：当前页为实心白点，其余为半透明白点，水平居中排列。
 */
public class PageControl extends View {

    private int pointCount;
    private int currentIndex;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius and gap in pixels, fixed at construction; at density 2 they are 6 and 16.
     */
    private final float radius;
    private final float spacing;

    public PageControl(Context context) {
        this(context, null);
    }

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = Math.max(0, pointCount);
        // Keeps the highlighted dot in range after the count shrinks; for example, index 4 with
        // the count cut to 3 falls back to 0.
        if (currentIndex >= this.pointCount) {
            currentIndex = 0;
        }
        invalidate();
    }

    /** 超出范围的下标按圆点个数取余 */
    public void setCurrentIndex(int index) {
        // Adding pointCount before the second modulo makes negative indexes wrap too: with 5 dots,
        // -1 gives (-1+5)%5 = 4 and 7 gives (2+5)%5 = 2. With no dots the index is 0.
        currentIndex = pointCount > 0 ? ((index % pointCount) + pointCount) % pointCount : 0;
        invalidate();
    }

    /** 翻页时由 listener 负责更新圆点；先对齐到当前页 */
    public void setupWithViewPager(ViewPager viewPager, PageControl pageControl, ViewPager.OnPageChangeListener listener) {
        // The listener is added to the pager as given, and the dot view passed in is set once,
        // right away, from the pager's current item.
        viewPager.addOnPageChangeListener(listener);
        pageControl.setCurrentIndex(viewPager.getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is n diameters plus n-1 gaps: 4 dots at density 2 give 4*12 + 3*16 = 96 px plus
        // horizontal padding. Zero dots give only the padding.
        int width = (int) (pointCount * 2 * radius + Math.max(0, pointCount - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointCount <= 0) {
            return;
        }
        float total = pointCount * 2 * radius + (pointCount - 1) * spacing;
        // The first center is half the spare width plus one radius: width 200 with a total of 96
        // gives 52 + 6 = 58, and each later dot adds 12 + 16 = 28.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pointCount; i++) {
            paint.setColor(i == currentIndex ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
