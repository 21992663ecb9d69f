/*
 * Draws a grey ring and, over it, an arc for progress out of max, starting at the top and running
 * clockwise. The getters and setters are synchronized, and setProgress redraws through
 * postInvalidate, so progress can be set off the UI thread.
 */
package cn.edu.garmero.listen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按 progress/max 画出进度弧
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress = 0;
	private int roundColor = Color.LTGRAY;
	private int progressColor = Color.rgb(46, 125, 50);
	private float roundWidth;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The ring is 3dp wide, converted to pixels by screen density.
		roundWidth = 3 * context.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		if (max <= 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 进度限制在 0 到 max 之间，可在非UI线程调用
	 */
	public synchronized void setProgress(int progress) {
		// With max 100, an input of 150 is stored as 100 and -5 as 0.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on the circle's edge, so taking the full stroke width off the
		// radius keeps the ring inside the view.
		float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(progressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// With progress 25 of 100 the sweep is 90 degrees, from -90 (top) round to 0 (right).
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}
}
