/*
 * Lays out children in lines that wrap when the next child would pass the available length:
 * left-to-right rows, or top-to-bottom columns when orientation is not HORIZONTAL. onMeasure does
 * all placement. It measures each child, decides the line breaks and computes each child's
 * top-left corner, then stores that corner in the child's LayoutParams. It then sizes the
 * container from the longest line and the summed line thicknesses. onLayout only reads those
 * stored positions, so it depends on a measure pass having run first. Gaps come from each child's
 * LayoutParams when set, otherwise from the container's attributes.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.garmero.listen.R;

/**
 * 流式布局。分为横向排列和竖向排列两种，通过orientation控制。
 *
 * 支持行之间、列之间的不同的间距。
 *
 * 支持单个view强制换行。
 */
public class FlowLayout extends ViewGroup {

    /**
     * Values for orientation; onMeasure treats every value other than HORIZONTAL as vertical.
     */
    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;

    /**
     * Container-wide gaps in pixels, used for any child whose LayoutParams leave its own gap
     * unset.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private int orientation = HORIZONTAL;
    /**
     * When true, drawChild overlays gap arrows and line-break marks on each child.
     */
    private boolean debugDraw = false;

    /**
     * Every constructor reads the styled attributes through initAttributes; this one has no
     * AttributeSet to pass.
     */
    public FlowLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    // ---------------------------------------------------------------------->>
    // 测量
    // ---------------------------------------------------------------------->>
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 现在是横向排列还是纵向排列
        boolean isHorizontal = orientation == HORIZONTAL;
        // 纵向排列时，把高度当作行的长度来计算
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // In vertical mode the wrap decision depends on the height spec, because a column's length
        // runs along the height.
        int widthMode = isHorizontal?MeasureSpec.getMode(widthMeasureSpec):MeasureSpec.getMode(heightMeasureSpec);
        // From here selfWidth means the usable length of one line: the padded width for rows, the
        // padded height for columns.
        selfWidth = isHorizontal?selfWidth:selfHeight;

        // 各行中最长的行长度
        int selfUsedWidth = 0;
        // 之前各行累计占用的高度
        int selfUsedHeight = 0;
        // 当前行的长度（含间距）
        int currentWidth = 0;
        // 当前行的高度（含间距）
        int currentHeight = 0;
        // 当前行中最高的view的高度（不含间距）
        int rowMaxHeight = 0;
        // 到当前行为止的总高度
        int contentHeight = 0;


        // Walks the children once, keeping a running line. E.g. with a usable length of 100, gap
        // 10 and three children 40 long, rowEnd is 40, then 90, then 140; 140 wraps, so the third
        // child starts a new line at offset 0.
        for (int i = 0, count=getChildCount(); i<count; i++) {
            View view = getChildAt(i);
            // GONE children take no space and no gap, and their stored position is left as it was.
            if (view.getVisibility() == View.GONE) {
                continue;
            }

            // The cast holds because checkLayoutParams and the generateLayoutParams overrides give
            // every child FlowLayout.LayoutParams.
            LayoutParams p = (LayoutParams) view.getLayoutParams();
            // Each child is measured against the container's own specs minus padding; gaps are not
            // subtracted, so a child may be as long as a whole line.
            view.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft()+getPaddingRight(), p.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop()+getPaddingBottom(), p.height));

            // 先拿到本view的横向和纵向间距，测量出viewWidth和viewHeight
            int _horizontalSpacing = getHorizontalSpacing(p);
            // A child's own gap overrides the container value; see getHorizontalSpacing and
            // getVerticalSpacing.
            int _verticalSpacing = getVerticalSpacing(p);
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();

            // 将所有信息都选到width和height中，方便下面使用单一逻辑管理
            int width, height, horizontalSpacing, verticalSpacing;
            // Maps the child onto line axes: width is the length along the line and height the
            // thickness across it. In vertical mode the two gaps are swapped as well, so one code
            // path serves both orientations.
            if (isHorizontal) {
                width = viewWidth;
                height = viewHeight;
                horizontalSpacing = _horizontalSpacing;
                verticalSpacing = _verticalSpacing;
            }
            else {
                width = viewHeight;
                height = viewWidth;
                horizontalSpacing = _verticalSpacing;
                verticalSpacing = _horizontalSpacing;
            }

            // 放入本view后当前行的长度，不含本view后面的间距
            int rowEnd = currentWidth + width;
            // currentWidth is where the next child would start, this child's end plus its trailing
            // gap; rowEnd never includes that trailing gap.
            currentWidth = rowEnd + horizontalSpacing;

            // A line breaks when the child asks for newLine or when its end passes the usable
            // length; with an UNSPECIFIED mode only newLine breaks. For the first visible child
            // currentHeight is still 0, so breaking there adds no empty line.
            if (p.newLine || // 有些view在订制属性里面设置了强制“另起一行”
                    (widthMode != MeasureSpec.UNSPECIFIED && rowEnd > selfWidth)) {
                // Closes the previous line by adding its thickness, including its gap, and starts
                // the new line with this child at offset 0.
                selfUsedHeight += currentHeight;
                currentHeight = height + verticalSpacing;

                // 当前的宽度计算，要包含当前元素
                currentWidth = width;
                currentWidth += horizontalSpacing;

                rowMaxHeight = height;
                rowEnd = width;
            }

            // A line's thickness is its thickest child plus that child's gap. rowMaxHeight tracks
            // the same without the gap, so the last line adds no trailing gap.
            currentHeight = Math.max(currentHeight, height + verticalSpacing);
            rowMaxHeight = Math.max(rowMaxHeight, height);

            // 确定一下本view所在的坐标
            int left, top;
            // rowEnd minus the child's length is its start along the line; selfUsedHeight is the
            // offset of the current line across lines.
            if (isHorizontal) {
                left = getPaddingLeft() + rowEnd - width;
                top = getPaddingTop() + selfUsedHeight;
            }
            else {
                left = getPaddingLeft() + selfUsedHeight;
                // In vertical mode width equals viewHeight, so this is the same start offset as in
                // the row case.
                top = getPaddingTop() + rowEnd - viewHeight;
            }
            // Stored for onLayout, which places children only from these values.
            p.setPosition(left, top);

            // Line lengths come from rowEnd, so trailing gaps never widen the container.
            selfUsedWidth = Math.max(selfUsedWidth, rowEnd);
            contentHeight = selfUsedHeight + rowMaxHeight;
        }

        // 计算总的容器宽度
        int containerWidth;
        int containerHeight;
        // Maps the line totals back to screen axes. For rows the longest line becomes the width
        // and the summed thickness the height; columns use the reverse.
        if (isHorizontal) {
            // 对于水平排列的，container的宽度就是最长那一行的长度
            containerWidth = selfUsedWidth;
            containerWidth += getPaddingLeft() + getPaddingRight();

            // 高度就等于各个行之间累计的值
            containerHeight = contentHeight;
            containerHeight += getPaddingTop() + getPaddingBottom();
        }
        else {
            // 竖向排列，容器宽度就是各个列之间累计的值
            containerWidth = contentHeight;
            containerWidth += getPaddingLeft() + getPaddingRight();

            // 容器高度就是最长的那一列的值
            containerHeight = selfUsedWidth;
            containerHeight += getPaddingTop() + getPaddingBottom();
        }

        // Under AT_MOST resolveSize keeps the content size unless it exceeds the spec size; under
        // EXACTLY it uses the spec size.
        this.setMeasuredDimension(
                resolveSize(containerWidth, widthMeasureSpec),
                resolveSize(containerHeight, heightMeasureSpec)
        );
    }

    /**
     * Returns the child's own gap when set, otherwise the container's; an unset gap is held as the
     * -1 sentinel.
     */
    private int getVerticalSpacing(LayoutParams p) {
        return p.hasVerticalSpacing() ? p.verticalSpacing : this.verticalSpacing;
    }

    private int getHorizontalSpacing(LayoutParams p) {
        return p.hasHorizontalSpacing() ? p.horizontalSpacing : this.horizontalSpacing;
    }

    // ----------------------------------------------------------------------<<
    // 测量
    // ----------------------------------------------------------------------<<


    // ----------------------------------------------------------------------
    // 布局
    // ----------------------------------------------------------------------
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Ignores the passed bounds and places every child at the position onMeasure stored, sized
        // by its last measured dimensions.
        for (int i=0, count = getChildCount(); i<count; i++) {
            View view = getChildAt(i);
            LayoutParams p = (LayoutParams) view.getLayoutParams();
            view.layout(p.positionX, p.positionY,
                    p.positionX+view.getMeasuredWidth(), p.positionY+view.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child is drawn first so the debug marks land on top of it.
        boolean b = super.drawChild(canvas, child, drawingTime);

        // 如果开启了debugDraw，这里就需要帮助绘制间隔了
        this.drawDebugLines(canvas, child);

        return b;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other params types makes the framework convert them through
        // generateLayoutParams(ViewGroup.LayoutParams), which keeps the cast in onMeasure valid.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    /**
     * Children added without params get wrap_content in both directions, no gap of their own and
     * no forced line break.
     */
    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParamsFromAttrs(attrs);
    }

    /**
     * Builds params from a child's XML attributes, including its gaps and newLine flag.
     */
    public LayoutParams createLayoutParamsFromAttrs(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return copyLayoutParams(p);
    }

    /**
     * Only width and height come over from the source; the child's own gaps stay unset and newLine
     * stays false.
     */
    protected LayoutParams copyLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
    // ----------------------------------------------------------------------
    // 布局
    // ----------------------------------------------------------------------


    private void initAttributes(Context context, AttributeSet attrs) {
        // Reads attributes by index in the FlowLayout styleable; recycle runs in finally, so the
        // TypedArray is returned even when a read throws.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            this.horizontalSpacing =
                    a.getDimensionPixelSize(1, 0);
            this.verticalSpacing =
                    a.getDimensionPixelSize(3, 0);
            // The default of 0 is HORIZONTAL.
            this.orientation =
                    a.getInteger(2, 0);
            this.debugDraw =
                    a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * 直观显示各个view之间的间隔。
     * @param canvas      画布
     * @param view        当前view
     */
    private void drawDebugLines(Canvas canvas, View view) {
        // Without debugDraw this returns before allocating any Paint.
        if (!this.debugDraw) {
            return;
        }

        // Yellow marks a gap set on the child itself, green a gap taken from the container, red a
        // forced line break. Gaps are drawn to the right of and below the child whatever the
        // orientation.
        Paint yellow = createPaint(0xffffff00);
        Paint green = createPaint(0xff00ff00);
        Paint red = createPaint(0xffff0000);

        FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams)view.getLayoutParams();

        // right divider
        if (layoutParams.horizontalSpacing > 0) {
            // Each gap is drawn as an arrow from the child's right edge at mid-height, with two
            // 4-pixel strokes forming the head.
            float startX = view.getRight();
            float startY = view.getTop() + view.getHeight()/2f;

            canvas.drawLine(startX, startY, startX+layoutParams.horizontalSpacing, startY, yellow);
            canvas.drawLine(startX+layoutParams.horizontalSpacing - 4, startY - 4, startX+layoutParams.horizontalSpacing, startY, yellow);
            canvas.drawLine(startX+layoutParams.horizontalSpacing - 4, startY + 4, startX+layoutParams.horizontalSpacing, startY, yellow);
        }
        else if (this.horizontalSpacing > 0) {
            float startX = view.getRight();
            float startY = view.getTop() + view.getHeight() / 2f;

            canvas.drawLine(startX, startY, startX + this.horizontalSpacing, startY, green);
            canvas.drawLine(startX + this.horizontalSpacing - 4, startY - 4, startX + this.horizontalSpacing, startY, green);
            canvas.drawLine(startX + this.horizontalSpacing - 4, startY + 4, startX + this.horizontalSpacing, startY, green);
        }
        // bottom divider
        if (layoutParams.verticalSpacing > 0) {
            float startX = view.getLeft() + view.getWidth()/2f;
            float startY = view.getBottom();

            canvas.drawLine(startX, startY, startX, startY+layoutParams.verticalSpacing, yellow);
            canvas.drawLine(startX - 4, startY+layoutParams.verticalSpacing - 4, startX, startY+layoutParams.verticalSpacing, yellow);
            canvas.drawLine(startX + 4, startY+layoutParams.verticalSpacing - 4, startX, startY+layoutParams.verticalSpacing, yellow);
        }
        else if (this.verticalSpacing > 0) {
            float startX = view.getLeft() + view.getWidth() / 2f;
            float startY = view.getBottom();

            canvas.drawLine(startX, startY, startX, startY + this.verticalSpacing, green);
            canvas.drawLine(startX - 4, startY + this.verticalSpacing - 4, startX, startY + this.verticalSpacing, green);
            canvas.drawLine(startX + 4, startY + this.verticalSpacing - 4, startX, startY + this.verticalSpacing, green);
        }

        // newline flag
        if (layoutParams.newLine) {
            // 先画横向排列的
            if (this.orientation == HORIZONTAL) {
                // 在view的左边缘、垂直居中的位置，竖着画一条线
                float startX = view.getLeft();
                float startY = view.getTop() + view.getHeight()/2f;

                // A 12-pixel tick on the left edge marks where a forced row begins; the vertical
                // branch draws a horizontal tick on the top edge instead.
                canvas.drawLine(startX, startY-6, startX, startY+6, red);
            }
            else {
                float startX = view.getLeft() + view.getWidth()/2f;
                float startY = view.getTop();

                canvas.drawLine(startX-6, startY, startX+6, startY, red);
            }
        }
    }

    /**
     * Anti-aliased strokes 2 pixels wide in the given ARGB color.
     */
    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(2);
        return paint;
    }


    /**
     * 每个对象都有一些属性的扩展值。
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * -1 marks an unset gap, so a gap explicitly given as -1 pixels also reads as unset.
         */
        private static int noSpacing = -1;

        private int horizontalSpacing = noSpacing;
        private int verticalSpacing = noSpacing;

        private boolean newLine = false;


        /**
         * Top-left corner in the container's coordinates, written by onMeasure and read by
         * onLayout.
         */
        private int positionX;
        private int positionY;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            initAttributes(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public boolean hasHorizontalSpacing() {
            return horizontalSpacing != noSpacing;
        }
        public boolean hasVerticalSpacing() {
            return verticalSpacing != noSpacing;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setPosition(int positionX, int positionY) {
            this.positionX = positionX;
            this.positionY = positionY;
        }


        /**
         * Reads the child's attributes by index in the FlowLayout_LayoutParams styleable; gaps
         * that are missing keep the -1 sentinel.
         */
        private void initAttributes(Context context, AttributeSet attrs) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
            try {
                this.horizontalSpacing =
                        a.getDimensionPixelSize(0, noSpacing);
                this.verticalSpacing =
                        a.getDimensionPixelSize(2, noSpacing);
                this.newLine =
                        a.getBoolean(1, false);
            } finally {
                a.recycle();
            }
        }
    }

}
