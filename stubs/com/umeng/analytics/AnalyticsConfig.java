// Stand-in for Umeng analytics' channel setting (see MobclickAgent): nothing is reported.
package com.umeng.analytics;

public class AnalyticsConfig {
    public static void setChannel(String value) {
    }
}
