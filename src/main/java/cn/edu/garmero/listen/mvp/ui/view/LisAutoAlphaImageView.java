/*
 * Image view that dims itself in night mode: each constructor calls updateAlpha once, which reads
 * ThemeUtils at that moment.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.edu.garmero.listen.utils.ThemeUtils;

public class LisAutoAlphaImageView extends AppCompatImageView {

    public LisAutoAlphaImageView(Context context) {
        super(context);
        updateAlpha();
    }

    public LisAutoAlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateAlpha();
    }

    public LisAutoAlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateAlpha();
    }

    private void updateAlpha() {
        // Night mode gives 60 percent, so alpha 0.6, otherwise 1.0; the value is not recomputed if
        // the mode changes later.
        int percent = ThemeUtils.isNightMode() ? 60 : 100;
        setAlpha(percent * 1f / 100);
    }

}
