/*
 * A progress dialog that cannot be cancelled by the user and that replaces ProgressDialog's layout
 * with a custom one holding an icon view and a text view. The views exist only after onCreate,
 * which Dialog runs on the first show. Text set earlier is kept in the message field and copied
 * into the view either in initLayout or on a later show. showLoading creates and shows one in a
 * single call.
 */
package cn.edu.garmero.listen.mvp.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class LoadingDialog extends ProgressDialog{
    private LisIconTV progressIcon;         //loading图标
    private LisTV progressText;             //loading文字
    private String message;         //显示的文字

    public LoadingDialog(Context context, String message){
        super(context, R.style.lisDialog);
        this.message = message;
    }
    public LoadingDialog(Context context){
        super(context, R.style.lisDialog);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }
    /**
     * Back presses and outside touches are both disabled, so only dismiss closes the dialog.
     */
    private void initLayout(){
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.view_loading_dialog);
        // The window wraps its content in both directions instead of taking the size from the
        // theme.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        progressIcon = findViewById(R.id.progress_bar);
        progressIcon.setText(FontLisIcons.lis_loading.toTag("spin @color/app_green 200%"));
        progressText = findViewById(R.id.progress_text);
        // Text is applied only when a message was given, either through the constructor or through
        // setMessage before the first show.
        if (message != null) {
            progressText.setText(message);
        }
    }

    public void setLoadingText(String text){
        setMessage(text);
    }

    /**
     * This String overload only stores the text. It reaches the screen on the next show call, not
     * at once.
     */
    public void setMessage(String message){
        this.message = message;
    }
    @Override public void show() {
        if (progressText != null && this.message != null) {
            progressText.setText(this.message);
        }
        // Calling show again while visible only refreshes the text; the isShowing check keeps the
        // dialog from being shown twice.
        if (!isShowing()) {
            super.show();
        }
    }
    public static LoadingDialog showLoading(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        dialog.show();
        return dialog;
    }
    @Override public void dismiss() {
        super.dismiss();
    }
}
