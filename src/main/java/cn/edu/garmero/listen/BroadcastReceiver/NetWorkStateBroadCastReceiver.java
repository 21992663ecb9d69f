/*
 * Keeps the shared NetworkStateChecker in step with connectivity broadcasts. When the broadcast
 * reports no connectivity, the wifi and mobile flags are cleared directly; otherwise the checker
 * queries the current state again.
 */
package cn.edu.garmero.listen.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.edu.garmero.listen.config.NetworkStateChecker;
import cn.edu.garmero.listen.util.Logger;

public class NetWorkStateBroadCastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if( intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION )) {
            boolean noConnection = intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if(noConnection) {
            	Logger.info("网络状态改变", "没有网络");
            	NetworkStateChecker.getInstance(context).setMobileConnected(false);
            	NetworkStateChecker.getInstance(context).setWifiConnected(false);
            } else {
            	Logger.info("网络状态改变", "有网络");
            	NetworkStateChecker.getInstance(context).checkNetworkState();
            }
        }
	}
}
