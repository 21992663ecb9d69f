// Stand-in for Umeng analytics' channel setting (see MobclickAgent).
package com.umeng.analytics;

public class AnalyticsConfig {
    private static String channel;

    public static void setChannel(String value) {
        channel = value;
    }
}
