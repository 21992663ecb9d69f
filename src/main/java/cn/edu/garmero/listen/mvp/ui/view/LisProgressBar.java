/*
 * Circular progress ring: a full background circle with an arc on top whose sweep follows progress
 * out of max. Colors, stroke widths and max are read from styled attributes once in the
 * constructor and set into two Paints. setProgress stores the value and requests a redraw.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.edu.garmero.listen.R;

public class LisProgressBar extends View {

    public static final int MAX_VALUE = 100;

    private int max = MAX_VALUE;
    private int progress;

    private int progressColor;
    private int bgColor;
    private float progressStrokeWidth;
    private float bgStrokeWidth;

    private Paint progressPaint;
    private Paint bgPaint;
    private RectF arcRect;

    public LisProgressBar(Context context) {
        this(context, null);
    }

    public LisProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LisProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values are read by styleable index, each with a default: app_green and colorDivide
        // colors, stroke widths 6 for progress and 4 for the background, max 100.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LisProgressBar);
        progressColor = ta.getColor(2, getResources().getColor(R.color.app_green));
        bgColor = ta.getColor(1, getResources().getColor(R.color.colorDivide));
        progressStrokeWidth = ta.getFloat(4, 6.0F);
        bgStrokeWidth = ta.getFloat(0, 4.0F);
        max = ta.getInt(3, MAX_VALUE);
        // Recycling must come after every read; the array is not used again.
        ta.recycle();

        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setStrokeWidth(bgStrokeWidth);
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int centerX = width / 2;
        // Half the width is used as both x and y of the center, so the drawing assumes a square
        // view, and the radius leaves room for half the progress stroke. Example: width 60, stroke
        // 6 gives center 30 and radius 27.
        int bgRadius = (int) (centerX - progressStrokeWidth / 2);
        canvas.drawCircle(centerX, centerX, bgRadius, bgPaint);

        arcRect.set(centerX - bgRadius, centerX - bgRadius, centerX + bgRadius, centerX + bgRadius);
        // Starts at -90 degrees, the top, and sweeps clockwise with integer math: progress 25 of
        // max 100 gives 90 degrees, a quarter ring. No clamping happens here.
        canvas.drawArc(arcRect, -90, progress * 360 / max, false, progressPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

}
