// Stand-in for Umeng online config (com.umeng.onlineconfig), which Maven Central does not serve:
// there is no config server, so no parameters arrive and getConfigParams answers "".
package com.umeng.onlineconfig;

import android.content.Context;

public final class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    private UmengOnlineConfigureListener listener;

    public static OnlineConfigAgent getInstance() { return INSTANCE; }

    public void updateOnlineConfig(Context context) {
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) { this.listener = listener; }

    public void removeOnlineConfigListener() { listener = null; }

    public String getConfigParams(Context context, String key) { return ""; }
}
