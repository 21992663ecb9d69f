/*
 * Callback passing an Android Dialog and an int view id, so one handler can branch on which view
 * acted.
 */
package cn.edu.garmero.listen.callback;

import android.app.Dialog;

public interface DialogListener {

    void onDialogAction(Dialog dialog, int viewId);
}
