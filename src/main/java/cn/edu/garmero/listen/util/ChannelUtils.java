/*
 * Looks up the distribution channel in the application's manifest meta-data. It falls back to
 * "default" when the package lookup fails, no meta-data exists or the key is absent.
 */
package cn.edu.garmero.listen.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用的发布渠道，取自清单里的 UMENG_CHANNEL meta-data，没有时为 "default"
 */
public class ChannelUtils {
	private static final String DEFAULT_CHANNEL = "default";

	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data at all. toString() also
			// covers values the manifest parsed as numbers.
			if (info.metaData != null) {
				Object channel = info.metaData.get("UMENG_CHANNEL");
				if (channel != null) {
					return channel.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug("ChannelUtils", e.toString());
		}
		return DEFAULT_CHANNEL;
	}
}
