/*
 * AppCompat text view with all constructors passed through unchanged; the download bar and the
 * guide item binding use it for text labels.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class LisTV extends AppCompatTextView {
    public LisTV(Context context) {
        super(context);
    }

    public LisTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LisTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
