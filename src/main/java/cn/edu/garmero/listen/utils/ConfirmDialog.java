/*
 * Builder-style wrapper around a support AlertDialog. The setters only store values, and show
 * builds a new dialog from them each time, keeping the latest one for isShowing and dismiss.
 * Button clicks are handled by the wrapper so that each listener's dismiss flag decides whether
 * the dialog closes. The dialog is closed before the listener runs. An optional CheckBox becomes
 * the dialog's content view.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 确认对话框：先用 setXxx 配置，再 show 出来。
 * 确认/取消按钮的监听带一个 dismiss 参数：true 点后关闭对话框，false 点后对话框留着（由调用方决定何时 dismiss）。
 * 没有设置取消按钮文字时也显示“取消”按钮；showAlert 只显示确认按钮。
 */
public class ConfirmDialog {

    /**
     * Callback with no arguments; the same interface serves both the confirm and cancel buttons.
     */
    public interface ConfirmClickListener {
        void onLisClickListener();
    }

    private CharSequence title;
    private CharSequence message;
    /**
     * Default button labels. The cancel button shows "取消" unless changed, even when no cancel
     * listener is set.
     */
    private CharSequence positiveText = "确定";
    private CharSequence negativeText = "取消";
    private ConfirmClickListener confirmListener;
    private boolean dismissOnConfirm = true;
    private ConfirmClickListener cancelListener;
    private boolean dismissOnCancel = true;
    private CharSequence checkBoxText;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private DialogInterface.OnDismissListener dismissListener;
    private AlertDialog dialog;

    public ConfirmDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setPositiveText(CharSequence text) {
        this.positiveText = text;
        return this;
    }

    /**
     * Alias of setPositiveText; setCancelText is likewise an alias of setNegativeText.
     */
    public ConfirmDialog setConfirmText(CharSequence text) {
        return setPositiveText(text);
    }

    public ConfirmDialog setNegativeText(CharSequence text) {
        this.negativeText = text;
        return this;
    }

    public ConfirmDialog setCancelText(CharSequence text) {
        return setNegativeText(text);
    }

    /**
     * The one-argument form closes the dialog on confirm.
     */
    public ConfirmDialog setConfirmListener(ConfirmClickListener listener) {
        return setConfirmListener(listener, true);
    }

    public ConfirmDialog setConfirmListener(ConfirmClickListener listener, boolean dismiss) {
        this.confirmListener = listener;
        this.dismissOnConfirm = dismiss;
        return this;
    }

    /**
     * setClickListener and setConfirmClickListener both forward to setConfirmListener and set the
     * confirm button.
     */
    public ConfirmDialog setClickListener(ConfirmClickListener listener, boolean dismiss) {
        return setConfirmListener(listener, dismiss);
    }

    public ConfirmDialog setConfirmClickListener(ConfirmClickListener listener, boolean dismiss) {
        return setConfirmListener(listener, dismiss);
    }

    public ConfirmDialog setCancelListener(ConfirmClickListener listener, boolean dismiss) {
        this.cancelListener = listener;
        this.dismissOnCancel = dismiss;
        return this;
    }

    public ConfirmDialog setCheckBoxText(CharSequence text) {
        this.checkBoxText = text;
        return this;
    }

    public ConfirmDialog setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
        return this;
    }

    /**
     * Also applied to a dialog that is already built, so the listener takes effect whether set
     * before or after show.
     */
    public ConfirmDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
        return this;
    }

    public ConfirmDialog show(Context context) {
        return show(context, true);
    }

    public ConfirmDialog showDialog(Context context) {
        return show(context, true);
    }

    /** 只有确认按钮的提示框 */
    public ConfirmDialog showAlert(Context context) {
        return show(context, false);
    }

    /**
     * Each call builds a new AlertDialog and replaces the field. Only the latest one can be
     * reached through isShowing and dismiss.
     */
    private ConfirmDialog show(Context context, boolean withCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (checkBoxText != null) {
            // The checkbox is the dialog's whole custom view. With no checked listener set, its
            // changes are not reported.
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(checkBoxText);
            checkBox.setOnCheckedChangeListener(checkedListener);
            builder.setView(checkBox);
        }
        // 按钮的点击在 show 之后接管，以便按 dismiss 参数决定是否关闭
        builder.setPositiveButton(positiveText, null);
        if (withCancel) {
            builder.setNegativeButton(negativeText, null);
        }
        dialog = builder.create();
        // Set before show so that dismissals from any source, including back or an outside tap,
        // reach the listener.
        dialog.setOnDismissListener(dismissListener);
        // getButton returns the buttons only after show, so the click handlers below must be
        // attached after this call.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With dismiss false the dialog stays open, and the caller must call dismiss()
                // later, for example after checking input.
                if (dismissOnConfirm) {
                    // The dialog closes before the listener runs, so a listener may open another
                    // dialog without it being hidden.
                    dialog.dismiss();
                }
                if (confirmListener != null) {
                    confirmListener.onLisClickListener();
                }
            }
        });
        if (withCancel) {
            // A NEGATIVE button exists only when withCancel is true, so this lookup is guarded by
            // the same flag.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnCancel) {
                        dialog.dismiss();
                    }
                    if (cancelListener != null) {
                        cancelListener.onLisClickListener();
                    }
                }
            });
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Safe to call when the dialog was never shown or has already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
