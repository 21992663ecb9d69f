/*
 * Builds and immediately shows a bottom-anchored dialog with one button per given label and a
 * cancel button. Each label button passes the dialog and the label's index to the DialogListener
 * and does not close the dialog itself. The cancel button dismisses the dialog and clears the
 * field. setDismissListener acts on the dialog created in the constructor.
 */
package cn.edu.garmero.listen.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.callback.DialogListener;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.ViewUtils;

public class ChooseDialog {

    private Dialog dialog;

    /**
     * Creates, fills and shows the dialog in one step. Buttons are added in array order, so button
     * i reports index i. An empty array leaves only the cancel button.
     */
    public ChooseDialog(Context context, CharSequence[] charSequence, final DialogListener listener){

        View view = LayoutInflater.from(context).inflate(R.layout.window_choose, null);
        if(dialog == null){
            LinearLayout layout = view.findViewById(R.id.window_choose_button_layout);
            for(int i = 0; i < charSequence.length; i ++){
                // The counter is copied into a final local so that each click listener captures
                // its own index; for example, the third label reports 2.
                final int final_i = i;
                LisTV tv = (LisTV) LayoutInflater.from(context).inflate(R.layout.button_simple, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each button gets 10dp of margin above and below, converted to pixels for the
                // current display.
                params.setMargins(0, DisplayUtils.dip2px(context, 10f), 0, DisplayUtils.dip2px(context, 10f));
                tv.setLayoutParams(params);
                tv.setText(charSequence[i]);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog field is read at click time, so this refers to the Dialog
                        // assigned further down, not to the null it holds while the loop runs.
                        listener.onDialogAction(dialog, final_i);
                    }
                });
                ViewUtils.addPressEffect(tv);
                layout.addView(tv);
            }
            LisTV tv = view.findViewById(R.id.logout_cancle_button);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dialog = null;
                }
            });
            ViewUtils.addPressEffect(tv);
            // A minimum width equal to the screen width makes the content span the screen inside
            // the bottom-gravity window.
            view.setMinimumWidth(DisplayUtils.getScreenWidth(context));
            dialog = new Dialog(context, R.style.animation_for_share_dialog);
            WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.x = 0;
            wl.y = -1000;
            wl.gravity = Gravity.BOTTOM;
            // The changed position and gravity are pushed to the window before the content view is
            // set.
            dialog.onWindowAttributesChanged(wl);
            dialog.setContentView(view);
        }
        dialog.show();
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener){
        dialog.setOnDismissListener(listener);
    }
}
