package cn.edu.garmero.listen.callback;

/**
 * Called when the network comes back or changes while connected (NetworkMonitor), so the
 * listener can reload.
 */
public interface RefreshListener {

    void onRefresh();
}
