/*
 * Maps the state reported by NetworkStateChecker, using the application's static context, to the
 * three integer constants. isAvailable is true for Wi-Fi or mobile.
 */
package cn.edu.garmero.listen.util;

import cn.edu.garmero.listen.app.WordApp;
import cn.edu.garmero.listen.config.NetworkStateChecker;

/**
 * 旧版页面使用的静态网络类型查询，状态取自 NetworkStateChecker。
 */
public class NetworkUtils {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;

	/**
	 * @return 1 wifi，2 移动网络，0 无网络
	 */
	public static int getNetworkType() {
		// Before the application has set its context, this reports no network instead of querying
		// the checker.
		if (WordApp.context == null) {
			return TYPE_NONE;
		}
		NetworkStateChecker checker = NetworkStateChecker.getInstance(WordApp.context);
		// Wi-Fi is checked first, so a device with both connections reports TYPE_WIFI.
		if (checker.isWifiConnected()) {
			return TYPE_WIFI;
		}
		if (checker.isMobileConnected()) {
			return TYPE_MOBILE;
		}
		return TYPE_NONE;
	}

	public static boolean isAvailable() {
		return getNetworkType() != TYPE_NONE;
	}
}
