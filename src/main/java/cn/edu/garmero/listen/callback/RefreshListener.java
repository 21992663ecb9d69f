package cn.edu.garmero.listen.callback;

/**
 * Called when something is dismissed.
 */
public interface RefreshListener {

    void onDismiss();
}
