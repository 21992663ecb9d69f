// Stand-in for Umeng online config (com.umeng.onlineconfig), which Maven Central does not serve:
// the parameters come from the app's own server (stubs/server, path app/onlineConfig, a JSON object
// of string values), read on a worker thread; without an answer getConfigParams answers "".
package com.umeng.onlineconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.edu.garmero.listen.api.ApiUrls;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

public final class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    private static final int TIMEOUT_MS = 3000;
    private volatile UmengOnlineConfigureListener listener;
    private volatile JSONObject params = new JSONObject();

    public static OnlineConfigAgent getInstance() { return INSTANCE; }

    /** Fetches the parameters in the background; the listener gets them on the main thread. */
    public void updateOnlineConfig(Context context) {
        final String url = ApiUrls.getBaseUrl(context) + "app/onlineConfig";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject fetched = fetch(url);
                if (fetched == null) {
                    return;
                }
                params = fetched;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UmengOnlineConfigureListener l = listener;
                        if (l != null) {
                            l.onDataReceived(fetched);
                        }
                    }
                });
            }
        }, "online-config").start();
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) { this.listener = listener; }

    public void removeOnlineConfigListener() { listener = null; }

    /** Asks the server again (off the calling thread, bounded wait); the last answer if it fails. */
    public String getConfigParams(Context context, String key) {
        // Blocks the caller for up to TIMEOUT_MS * 2 (6000 ms) on a network fetch, whereas Umeng's
        // getConfigParams reads the parameters kept from the last update without a network call;
        // params here live only in memory, so in a new process a failed fetch answers "".
        final String url = ApiUrls.getBaseUrl(context) + "app/onlineConfig";
        final AtomicReference<JSONObject> result = new AtomicReference<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                result.set(fetch(url));
            }
        }, "online-config");
        worker.start();
        try {
            worker.join(TIMEOUT_MS * 2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (result.get() != null) {
            params = result.get();
        }
        return params.optString(key, "");
    }

    private static JSONObject fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                if (connection.getResponseCode() != 200) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new JSONObject(new String(out.toByteArray(), "UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
