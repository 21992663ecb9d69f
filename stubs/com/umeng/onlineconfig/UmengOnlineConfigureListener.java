// Stand-in for Umeng online config (com.umeng.onlineconfig), which Maven Central does not serve.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
