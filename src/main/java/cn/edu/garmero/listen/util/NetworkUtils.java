package cn.edu.garmero.listen.util;

import cn.edu.garmero.listen.app.WordApp;
import cn.edu.garmero.listen.utils.NetworkMonitor;

/**
 * 旧版页面使用的网络类型查询，状态取自 NetworkMonitor。
 */
public class NetworkUtils {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;

	/**
	 * @return 1 wifi，2 移动网络，0 无网络
	 */
	public static int getNetworkType() {
		if (WordApp.context == null) {
			return TYPE_NONE;
		}
		NetworkMonitor monitor = NetworkMonitor.getInstance();
		if (monitor.isWifiConnected(WordApp.context)) {
			return TYPE_WIFI;
		}
		if (monitor.isMobileConnected(WordApp.context)) {
			return TYPE_MOBILE;
		}
		return TYPE_NONE;
	}

	public static boolean isAvailable() {
		return getNetworkType() != TYPE_NONE;
	}
}
