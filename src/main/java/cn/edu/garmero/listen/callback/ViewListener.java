/*
 * Callback passing a content View together with a string naming the action taken on it.
 */
package cn.edu.garmero.listen.callback;

import android.view.View;

public interface ViewListener {

    void onViewAction(View contentView, String action);
}
