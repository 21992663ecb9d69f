/*
 * Shares one loading dialog among concurrent requests, each identified by a string key. showDialog
 * registers a key with its message and shows the dialog; dismissDialog removes the key and either
 * switches to another pending message or closes the dialog once none remain. The dialog and the
 * key map are static, so all callers share them, and cancelling or pressing back clears both.
 */
package cn.edu.garmero.listen.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.edu.garmero.listen.mvp.ui.dialog.LoadingDialog;

import java.util.HashMap;

public class DialogHelper {
    private static LoadingDialog dialog;
    private static HashMap<String, String> pendingMessages = new HashMap<>();

    public static void showDialog(final Activity mContext,
                                  String message, String key, boolean cancelable) {
        // A key that is already pending is ignored, so repeated showDialog calls with one key need
        // only one dismissDialog.
        if (pendingMessages.containsKey(key)) return;

        pendingMessages.put(key, message);
        // getDialog builds a dialog for this activity only when none exists; later calls reuse it
        // even if another activity is passed.
        getDialog(mContext).setMessage(message);
        getDialog(mContext).setCanceledOnTouchOutside(cancelable);

        if (!getDialog(mContext).isShowing()) {
            getDialog(mContext).show();
        }
    }

    /**
     * Nothing happens for an unknown key or when no dialog is showing, and in the latter case the
     * key stays in the map.
     */
    public static void dismissDialog(String key) {
        // 找到对应的请求
        if (pendingMessages.containsKey(key) && dialog != null && dialog.isShowing()) {
            pendingMessages.remove(key);
            // 查看是否还存在其他请求
            if (pendingMessages.size() > 0) {
                try {
                    int lastPosition = pendingMessages.size() - 1;
                    // The message shown next belongs to whichever key comes last in the HashMap's
                    // iteration order.
                    String lastKey = (String) pendingMessages.keySet().toArray()[lastPosition];
                    dialog.setMessage(pendingMessages.get(lastKey));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    dialog.setMessage("");
                }
            } else {
                // 请求全部结束
                dialog.dismiss();
                // Cleared so the next showDialog builds a fresh dialog.
                dialog = null;
            }

        }
    }

    private static LoadingDialog getDialog(final Activity activity) {
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface canceled) {
                    // A canceled dialog drops every pending request and is not reused.
                    if (DialogHelper.dialog == canceled) {
                        DialogHelper.dialog = null;
                        pendingMessages.clear();
                    }
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                        if (DialogHelper.dialog != null && DialogHelper.dialog.isShowing()) {
                            DialogHelper.dialog.dismiss();
                        }
                        DialogHelper.dialog = null;
                        pendingMessages.clear();
                        // Back closes the dialog, forgets every pending key and finishes the
                        // activity that created it; returning false leaves the key event
                        // unconsumed.
                        activity.finish();
                    }
                    return false;
                }
            });
        }
        return dialog;
    }

    /**
     * The decimal string of a random double, used as a request key for showDialog and
     * dismissDialog.
     */
    public static String generateRandomKey() {
        return (Math.random() * 1000000 - 0.5454) + "";
    }
}
