/*
 * A single-line TextView that shrinks its font until the text fits the width. Each fit starts
 * again from the size the view had at construction and stops once the size is no longer above the
 * 10sp floor. It refits when the text changes and when the width changes.
 */
package cn.edu.garmero.listen.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 单行文字放不下时自动缩小字号，直到能完整显示（不小于最小字号）
 */
public class SelfAdapterTextSizeView extends TextView {
	private static final float MIN_TEXT_SIZE_SP = 10;
	private float maxTextSize;
	private final Paint testPaint = new Paint();

	public SelfAdapterTextSizeView(Context context) {
		super(context);
		maxTextSize = getTextSize();
	}

	public SelfAdapterTextSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	private void refitText(String text, int textWidth) {
		// Before the first layout the width is 0, so calls made while the view is still being
		// built return here.
		if (textWidth <= 0 || text == null) {
			return;
		}
		int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		float size = maxTextSize;
		testPaint.set(getPaint());
		testPaint.setTextSize(size);
		// Steps down one pixel at a time. For example, a 200px width with 10px padding on each
		// side leaves 180px, and the loop ends at the first size whose text measures 180 or less,
		// or at the floor.
		while (size > minSize && testPaint.measureText(text) > availableWidth) {
			size -= 1;
			testPaint.setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}
}
