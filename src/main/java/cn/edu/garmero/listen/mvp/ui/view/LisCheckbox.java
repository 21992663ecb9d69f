/*
 * Checkbox whose check mark can be replaced from code by one drawable for the checked state and
 * another for every other state, drawn to the left of the text.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class LisCheckbox extends AppCompatCheckBox {

    public LisCheckbox(Context context) {
        super(context);
    }

    public LisCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LisCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 由于checkbox没有checked、unchecked的drawable，更换起来比较麻烦，为了方便
     * 在代码中动态的更换其状态的drawable
     */
    public void setCheckStateDrawables(Drawable checkedDrawable, Drawable uncheckedDrawable) {
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        // The empty state set matches every state, so it must come after the checked entry;
        // StateListDrawable picks the first match.
        stateDrawable.addState(new int[]{}, uncheckedDrawable);
        // setCompoundDrawables draws with the drawable's existing bounds, so without this the new
        // drawable would have zero size.
        stateDrawable.setBounds(0, 0, stateDrawable.getMinimumWidth(), stateDrawable.getMinimumHeight());
        setCompoundDrawables(stateDrawable, null, null, null);
    }

}
