/*
 * A process-wide singleton that caches whether the active network is Wi-Fi or mobile and fans out
 * change events. notifyNetworkChanged re-reads the connection, calls every connection listener,
 * and calls the refresh listeners only when a connection exists. The isConnected family reads the
 * cached flags. checkNetworkAndContinue builds on these checks to gate an action behind a toast or
 * a mobile-data confirmation.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.callback.ClickListener;
import cn.edu.garmero.listen.callback.NextListener;
import cn.edu.garmero.listen.callback.RefreshListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 仅仅是网络状态的辅助类
 *  1. 获取网络状态
 *  2. 发出网络状态改变消息
 *  切勿做一些其他的事情
 */
public final class NetworkMonitor {
    private static NetworkMonitor instance;
    private boolean isWifi = false;
    private boolean isMobile = false;
    /**
     * Set only after a connected network has been seen; until then each query re-reads the system
     * state, and afterwards only notifyNetworkChanged refreshes the flags.
     */
    private boolean networkInfoChecked = false;
    /**
     * Copy-on-write lists let listeners be added or removed while notifyNetworkChanged walks them.
     */
    private CopyOnWriteArrayList<RefreshListener> networkListeners;
    private CopyOnWriteArrayList<ClickListener> connectionListeners;


    private NetworkMonitor() {
        networkListeners = new CopyOnWriteArrayList<>();
        connectionListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Creates the single instance on first use under the class lock.
     */
    public static NetworkMonitor getInstance() {
        synchronized (NetworkMonitor.class) {
            if (instance == null) {
                synchronized (NetworkMonitor.class) {
                    if (instance == null) {
                        instance = new NetworkMonitor();
                    }
                }
            }
            return instance;
        }
    }

    public void addNetworkListener(RefreshListener listener){
        // Each listener is kept once, and adding it again is ignored.
        if(!networkListeners.contains(listener)){
            networkListeners.add(listener);
        }
    }

    public void removeNetworkListener(RefreshListener listener){
        if(networkListeners.contains(listener)) {
            networkListeners.remove(listener);
        }
    }

    public void addConnectionListener(ClickListener listener){
        if(!connectionListeners.contains(listener)){
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(ClickListener listener){
        if(connectionListeners.contains(listener))
            connectionListeners.remove(listener);
    }

    /**
     * 监听到网络状态改变时调用，通知各个监听者
     */
    public void notifyNetworkChanged(Context context){
        // Refreshed first so the listeners and the isConnected check below see the new state.
        updateNetworkInfo(context);
        for(int i = 0; i < connectionListeners.size(); i++){
            ClickListener listener = connectionListeners.get(i);
            if(listener != null){
                listener.onClick();
            }
        }

        // Refresh listeners are skipped while offline, but the connection listeners above run
        // either way.
        if(!isConnected(context)) //无网络连接时 直接返回
            return;

        for(int i = 0; i < networkListeners.size(); i++){
            RefreshListener listener = networkListeners.get(i);
            if(listener != null) {
                listener.onRefresh();
            }
        }
    }

    private void updateNetworkInfo(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni != null && ni.isConnected() && ni.isAvailable()) {
            // Any other connected type leaves both flags false and so counts as not connected.
            isWifi = ni.getType() == ConnectivityManager.TYPE_WIFI;
            isMobile = ni.getType() == ConnectivityManager.TYPE_MOBILE;
            networkInfoChecked = true;
        } else {
            isWifi = false;
            isMobile = false;
        }
    }

    private void ensureNetworkInfo(Context context){
        if(!networkInfoChecked){
            updateNetworkInfo(context);
        }
    }

    public boolean isConnected(Context context) {
        ensureNetworkInfo(context);
        return isWifi || isMobile;
    }

    public boolean isWifiConnected(Context context) {
        ensureNetworkInfo(context);
        return isWifi;
    }

    public boolean isMobileConnected(Context context) {
        ensureNetworkInfo(context);
        return isMobile;
    }

    /**
     * 检查网络连接通畅情况，若成功建立网络连接，则继续执行操作
     * @param context 用于显示Dialog
     * @param appHolder 当前app信息holder(用于显示Toast)
     * @param listener 可继续执行的操作的回调
     */
    public void checkNetworkAndContinue(final Context context, AppHolder appHolder, final NextListener listener){
        // When offline, a toast is shown and the listener is never called.
        if(!NetworkMonitor.getInstance().isConnected(appHolder.appContext)){
            appHolder.toaster.show(appHolder.appContext.getString(R.string.net_bad_network));
        }
        else if(NetworkMonitor.getInstance().isMobileConnected(appHolder.appContext) && !NetworkMonitor.getInstance().isWifiConnected(appHolder.appContext)){
            // On mobile data without Wi-Fi the user is asked first, and the listener runs only on
            // confirm; the Activity-capable context is needed here to show the dialog.
            new ConfirmDialog().setMessage((CharSequence) ("您的手机正在使用数据流量，" +
                    "继续下载可能会耗费较多的流量，确认继续吗？")).setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void onLisClickListener() {
                    listener.continueNext();
                }
            }, true).show(context);
        } else {
            // On Wi-Fi the action continues at once.
            listener.continueNext();
        }
    }
}
