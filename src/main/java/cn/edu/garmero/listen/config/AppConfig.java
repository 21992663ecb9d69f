/*
 * Reads the installed package's version name into the static versionName; before initConfig runs,
 * or if the lookup throws, it stays an empty string.
 */
package cn.edu.garmero.listen.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用的版本信息，由 initConfig 从包信息读出。
 */
public class AppConfig {
	public static String versionName = "";

	public static void initConfig(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
