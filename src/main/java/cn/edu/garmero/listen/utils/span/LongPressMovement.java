/*
 * Movement method that selects a clickable word on long press. Each press registers a long-click
 * listener that remembers the press point. When it fires, the device vibrates, the word span under
 * that point is highlighted and selected, and its click action runs. clearSelection undoes the
 * highlight and the text selection. A single shared instance holds the last selected span for
 * every text view that uses it.
 */
package cn.edu.garmero.listen.utils.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.edu.garmero.listen.utils.AppInfoUtils;

import java.lang.ref.WeakReference;

public class LongPressMovement extends SpanMovementBase {

    private static LongPressMovement instance;

    private WordClickSpan activeSpan;
    /**
     * Weak so the shared instance does not keep the text alive; clearSelection skips removal once
     * it has been collected.
     */
    private WeakReference<Spannable> spannableRef;

    public static LongPressMovement getInstance() {
        if (instance == null) {
            instance = new LongPressMovement();
        }
        return instance;
    }

    // Remembers the touch point on press and selects the word under it on long press
    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            // Each press replaces the widget's long-click listener, so the coordinates used are
            // always those of the latest ACTION_DOWN.
            widget.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AppInfoUtils.vibrate2(v.getContext());
                    activeSpan = findSpanAt(widget, buffer, x, y);
                    spannableRef = new WeakReference<>(buffer);
                    if (activeSpan != null) {
                        activeSpan.setSelected(true);
                        Selection.setSelection(buffer, buffer.getSpanStart(activeSpan), buffer.getSpanEnd(activeSpan));
                    }
                    if (activeSpan != null)
                        activeSpan.onClick(widget);
                    return true;
                }
            });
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
     * Return the span covering the given touch coordinates
     */
    private WordClickSpan findSpanAt(TextView textView, Spannable spannable, int x, int y) {
        // Converts view coordinates to layout coordinates: a touch at x 120 with 20 px total left
        // padding and 30 px horizontal scroll gives layout x 130.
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
