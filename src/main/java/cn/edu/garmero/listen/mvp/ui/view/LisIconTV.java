/*
 * Icon-font text view from Iconify with all three constructors passed straight through; the guide
 * item binding uses it for the left label and the arrow.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.joanzapata.iconify.widget.IconTextView;

public class LisIconTV extends IconTextView {
    public LisIconTV(Context context) {
        super(context);
    }

    public LisIconTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LisIconTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
