/*
 * Wires an IntensiveProcessGuideItemView to its layout. The constructor looks up six child views
 * by id under the source view and stores them, with three colors, straight into the target's
 * fields. unbind later drops the view references. The target must expose these fields as
 * non-private, and each id must exist in the inflated layout.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class IntensiveProcessGuideItemView_ViewBinding implements Unbinder {

    private IntensiveProcessGuideItemView target;

    public IntensiveProcessGuideItemView_ViewBinding(IntensiveProcessGuideItemView target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type,
        // so layout and field types must stay in step.
        target.leftTv = Utils.findRequiredViewAsType(source, R.id.intensive_process_guide_item_left, "field 'leftTv'", LisIconTV.class);
        target.rightBlockLayout = Utils.findRequiredViewAsType(source, R.id.intensive_process_guide_item_right_block, "field 'rightBlockLayout'", RelativeLayout.class);
        target.rightTv1 = Utils.findRequiredViewAsType(source, R.id.intensive_process_guide_item_right_text1, "field 'rightTv1'", LisTV.class);
        target.rightTv2 = Utils.findRequiredViewAsType(source, R.id.intensive_process_guide_item_right_text2, "field 'rightTv2'", LisTV.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.intensive_process_guide_item_arrow, "field 'arrow'", LisIconTV.class);
        target.line = Utils.findRequiredViewAsType(source, R.id.intensive_process_guide_item_line, "field 'line'", LisTV.class);

        // Colors are resolved once from the source view's context, so they follow the theme in
        // force when binding happens.
        Context context = source.getContext();
        target.color999 = ContextCompat.getColor(context, R.color.normal_sub_text_color);
        target.colorAppGreen = ContextCompat.getColor(context, R.color.app_green);
        target.colorDivide = ContextCompat.getColor(context, R.color.colorDivide);
    }

    @Override
    public void unbind() {
        IntensiveProcessGuideItemView target = this.target;
        // A second unbind throws. The three color ints are left as they are, since they hold no
        // view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftTv = null;
        target.rightBlockLayout = null;
        target.rightTv1 = null;
        target.rightTv2 = null;
        target.arrow = null;
        target.line = null;
    }
}
