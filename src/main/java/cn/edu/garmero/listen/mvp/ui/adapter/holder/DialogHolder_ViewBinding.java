/*
 * Fills each DialogHolder field with the view found under its dialog id, and fails with the
 * field's name in the message if a view is missing or has the wrong type. unbind sets every field
 * to null and can be called only once; there are no listeners to remove.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisCheckbox;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class DialogHolder_ViewBinding implements Unbinder {
    private DialogHolder target;

    public DialogHolder_ViewBinding(DialogHolder target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", LisTV.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'content'", LisTV.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.dialog_checkbox, "field 'checkBox'", LisCheckbox.class);
        target.twoBtnLayout = Utils.findRequiredViewAsType(source, R.id.dialog_two_btn_layout, "field 'twoBtnLayout'", LinearLayout.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.dialog_btn_ok, "field 'btnOk'", LisTV.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.dialog_btn_cancel, "field 'btnCancel'", LisTV.class);
        target.btnGotIt = Utils.findRequiredViewAsType(source, R.id.dialog_btn_got_it, "field 'btnGotIt'", LisTV.class);
    }

    @Override
    public void unbind() {
        DialogHolder target = this.target;
        // A second call throws because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the holder's references are cleared; the views themselves are left unchanged.
        target.title = null;
        target.content = null;
        target.checkBox = null;
        target.twoBtnLayout = null;
        target.btnOk = null;
        target.btnCancel = null;
        target.btnGotIt = null;
    }
}
