/*
 * Caches whether the active network is Wi-Fi or mobile in one shared instance, read from
 * ConnectivityManager when the instance is built and again on each checkNetworkState or checkState
 * call. The setters overwrite a flag without asking the system, and every query only reads the two
 * cached flags, so answers can be stale until the next refresh.
 */
package cn.edu.garmero.listen.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 旧版页面的网络状态：缓存wifi/移动网络是否连接，网络变化广播
 * （NetWorkStateBroadCastReceiver）时刷新。新版页面用 utils.NetworkMonitor。
 */
public class NetworkStateChecker {
	private static NetworkStateChecker instance;
	private final Context context;
	private boolean wifiConnected = false;
	private boolean mobileConnected = false;

	private NetworkStateChecker(Context context) {
		// Keeps the application context when there is one, so the static instance does not hold on
		// to a shorter-lived context.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		checkNetworkState();
	}

	/**
	 * Only the first caller's context is used; contexts passed on later calls are ignored.
	 */
	public static synchronized NetworkStateChecker getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkStateChecker(context);
		}
		return instance;
	}

	/**
	 * 从系统读取当前的网络连接状态
	 */
	public void checkNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both flags reset first, so no service, no active network or a disconnected one reads as
		// not connected, as does any other type such as Ethernet.
		wifiConnected = false;
		mobileConnected = false;
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				wifiConnected = info.getType() == ConnectivityManager.TYPE_WIFI;
				mobileConnected = info.getType() == ConnectivityManager.TYPE_MOBILE;
			}
		}
	}

	public void checkState() {
		checkNetworkState();
	}

	public void setWifiConnected(boolean connected) {
		wifiConnected = connected;
	}

	public void setMobileConnected(boolean connected) {
		mobileConnected = connected;
	}

	public boolean isWifiConnected() {
		return wifiConnected;
	}

	public boolean isWifi() {
		return wifiConnected;
	}

	public boolean isMobileConnected() {
		return mobileConnected;
	}

	public boolean isConnected() {
		return wifiConnected || mobileConnected;
	}

	/**
	 * 没有可用的网络
	 */
	public boolean isNetworkRestricted() {
		return !isConnected();
	}

	public boolean isWifiAvailable() {
		return wifiConnected;
	}

	public boolean isMobileAvailable() {
		return mobileConnected;
	}

	public boolean isNetworkAvailable() {
		return isConnected();
	}
}
