/*
 * Reads parameters from the remote online configuration and reacts when they are updated.
 * updateOnlineConfig2 requests fresh parameters and installs a listener that removes itself on the
 * first data it receives. On that data it compares the remote API version with the stored one. If
 * the remote version is higher, it evicts the whole RxCache, notifies the network monitor and
 * stores the new version. The other methods return raw parameter strings, and isAdEnabled turns
 * its string into a boolean.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;

import cn.edu.garmero.listen.bean.AppHolder;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import io.rx_cache2.internal.RxCache;

import org.json.JSONObject;

public class UmengOnlineConfigHelper {

    private static final String API_VERSION_KEY = "api_version";
    private static final String NEW_VERSION_KEY = "new_version";
    private static final String AD_SWITCHER_KEY = "ad_switcher";
    private static final String SHARE_ARTICLE_WECHAT_KEY = "share_article_wechat";
    private static final String SHARE_ARTICLE_QQ_KEY = "share_article_qq";
    private static final String SHARE_ARTICLE_SINA_KEY = "share_article_sina";


    /**
     * The listener is installed after the update request. Because it removes itself on the first
     * delivery, later updates are ignored until this method is called again.
     */
    public static void updateOnlineConfig2(Context context, AppHolder appHolder, RxCache cmpt) {

        OnlineConfigAgent.getInstance().updateOnlineConfig(context);

        UmengOnlineConfigureListener onlineConfigureListener = new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject data) {

                OnlineConfigAgent.getInstance().removeOnlineConfigListener();

                int api = fetchApiVersion(context);

                // Only a strictly higher remote version triggers the reset. Equal or lower
                // versions change nothing, including the 0 returned for an unparsable value. For
                // example, stored 3 and remote 4 evict the cache, notify the monitor and store 4.
                if (appHolder.appPreference.getApiVersion() < api) {

                    // evictAll is subscribed without an observer, so its outcome is never
                    // reported. The new version is stored right after eviction starts, without
                    // waiting for it to finish.
                    cmpt.evictAll().subscribe();
                    NetworkMonitor.getInstance().notifyNetworkChanged(context);

                    appHolder.appPreference.setApiVersion(api);
                }
            }
        };

        OnlineConfigAgent.getInstance().setOnlineConfigListener(onlineConfigureListener);
    }

    /**
     * A missing or non-numeric parameter makes parseInt throw, and the value becomes 0, which
     * never exceeds a stored version of 0 or more.
     */
    private static int fetchApiVersion(Context context) {
        String api = OnlineConfigAgent.getInstance().getConfigParams(context, API_VERSION_KEY);
        int version;
        try {
            version = Integer.parseInt(api);
        } catch (Exception ex) {
            ex.printStackTrace();
            version = 0;
        }
        return version;
    }

    public static String getNewVersion(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, NEW_VERSION_KEY);
    }

    public static String getShareWechatConfig(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, SHARE_ARTICLE_WECHAT_KEY);
    }

    public static String getShareQqConfig(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, SHARE_ARTICLE_QQ_KEY);
    }

    public static String getShareSinaConfig(Context context) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, SHARE_ARTICLE_SINA_KEY);
    }

    /**
     * Ads stay enabled unless the parameter parses to exactly 0. A missing or non-numeric value,
     * or any other number such as 2, leaves them enabled.
     */
    public static boolean isAdEnabled(Context context) {
        String adSwitcher = OnlineConfigAgent.getInstance().getConfigParams(context, AD_SWITCHER_KEY);
        boolean adEnabled = true;
        try {
            if (Integer.parseInt(adSwitcher) == 0) {
                adEnabled = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return adEnabled;
    }
}
