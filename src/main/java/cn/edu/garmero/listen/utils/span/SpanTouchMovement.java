/*
 * Movement method that turns a tap on a word into a selection and a click. ACTION_DOWN records the
 * view and the vertical position. ACTION_UP on the same view, within 50 px of that position,
 * highlights the span under the finger, selects its text and calls its onClick. It is a singleton
 * with a private constructor, so the recorded view, press position and active span are shared by
 * every text view that uses it.
 */
package cn.edu.garmero.listen.utils.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class SpanTouchMovement extends SpanMovementBase {

    private static SpanTouchMovement instance;

    private WordClickSpan activeSpan;
    private WeakReference<Spannable> spannableRef;
    private WeakReference<TextView> viewRef;
    private float downY;

    public static SpanTouchMovement getInstance() {
        if (instance == null) {
            instance = new SpanTouchMovement();
        }
        return instance;
    }

    private SpanTouchMovement(){}


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // 如果按下则记录下当前按下的View
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returns true to report the press as handled.
            viewRef = new WeakReference<>(widget);
            downY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // An UP on a different view than the recorded press is ignored, since the shared
            // instance may have recorded the press on another text view.
            if (viewRef != null && viewRef.get() != null && viewRef.get() != widget) {
                return false;
            }
            // 滑动超过50则不响应
            else if (Math.abs(event.getY() - downY) > 50) {
                return false;
            } else {
                activeSpan = findSpanAt(widget, buffer, event);
                spannableRef = new WeakReference<>(buffer);
                if (activeSpan != null) {
                    activeSpan.setSelected(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(activeSpan), buffer.getSpanEnd(activeSpan));
                }
                if (activeSpan != null) {
                    activeSpan.onClick(widget);
                }

            }
        }
        return false;
    }


    @Override
    public void clearSelection() {
        if (activeSpan != null)
            activeSpan.setSelected(false);
        activeSpan = null;
        if (spannableRef != null && spannableRef.get() != null)
            Selection.removeSelection(spannableRef.get());
    }

    /**
     * Return the span covering the coordinates of the {@param event}
     */
    private WordClickSpan findSpanAt(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        WordClickSpan[] spans = spannable.getSpans(offset, offset, WordClickSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
