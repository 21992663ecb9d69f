/*
 * Sends app download and app open conversion events as tracking requests, at most once per
 * package, version and event on this device. The track methods fill an AppEventUrl with the ad and
 * app fields, then call sendTrackingOnce. It stores the context, checks a SharedPreferences flag
 * and, if the flag is unset, builds the URL, sends it through HttpUtil and sets the flag.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;

public class AppEventReporter {

    private Context context;
    private SharedPreferences prefs;

    /**
     * generateUrlString appends the device identifiers and the OS marker after the event fields,
     * reading the outer class's context to find them.
     */
    class AppEventUrl extends UrlBuilder {

        public AppEventUrl(String hostName) {
            initUrlString(hostName, "/api/push/sdk");
        }

        @Override
        public String generateUrlString(String hostName) {
            DeviceInfo deviceInfo = DeviceInfo.getInstance(AppEventReporter.this.context);
            setImei(deviceInfo.getImei());
            setUdid(deviceInfo.getUdid());
            setAuid(deviceInfo.getAuid());
            addOsParam();

            return getFinalUrlString();
        }

        public void setAppName(String appName) {
            addParam("appName", appName);
        }

        public void setAuid(String auid) {
            addParam("auid", auid);
        }

        public void setImei(String imei) {
            addParam("imei", imei);
        }

        private void setPkgName(String pkgName) {
            addParam("pkgName", pkgName);
        }

        public void setAppVersion(String appVersion) {
            addParam("appVersion", appVersion);
        }

        public void addOsParam() {
            addParam("os", "ANDROID");
        }

        public void setSlotId(String slotId) {
            addParam("slotId", slotId);
        }

        public void setVariantId(String variantId) {
            addParam("variantId", variantId);
        }

        public void setIds(String ids) {
            addParam("IDS", ids);
        }

        public void setBid(String bid) {
            addParam("BID", bid);
        }

        public void setConvertType(int type) {
            addParam("convertType", String.valueOf(type));
        }
    }

    public void trackAppOpen(Context context, String apkPackage, String apkVersion, String appName, String slotId, String variantId, String bid) {
        String host = "conv.example";
        AppEventUrl url = new AppEventUrl(host);
        url.setAppName(appName);
        url.setPkgName(apkPackage);
        url.setAppVersion(apkVersion);
        url.setSlotId(slotId);
        url.setVariantId(variantId);
        // IDS is 1 for opens and 0 in trackAppDownload; both send convertType 1.
        url.setIds("1");
        url.setBid(bid);
        url.setConvertType(1);

        // The key reads like "pkg-1.0 open tracked"; a null package or version becomes the text
        // "null" in the key.
        sendTrackingOnce(context, url, apkPackage + "-" + apkVersion + " open tracked");
    }

    public void trackAppDownload(Context context, String apkPackage, String apkVersion, String appName, String slotId, String variantId, String bid) {
        String host = "conv.example";
        AppEventUrl url = new AppEventUrl(host);
        url.setAppName(appName);
        url.setPkgName(apkPackage);
        url.setAppVersion(apkVersion);
        url.setSlotId(slotId);
        url.setVariantId(variantId);
        url.setIds("0");
        url.setBid(bid);
        url.setConvertType(1);

        sendTrackingOnce(context, url, apkPackage + "-" + apkVersion + " download tracked");
    }

    /**
     * Returns without sending when context is null. The context has to be stored before
     * generateUrlString, which reads it for DeviceInfo. The flag is written once the request is
     * handed to HttpUtil, whatever its outcome, and commit writes it synchronously.
     */
    public void sendTrackingOnce(Context context, AppEventUrl url, String trackingKey) {
        if (context == null) {
            return;
        }
        this.context = context;
        this.prefs = SharedPrefsUtil.getPreferences(this.context);

        String hostName = "conv.example";
        String value = prefs.getString(trackingKey, "");
        if ("true".equalsIgnoreCase(value)) {
            return;
        }
        String urlString = url.generateUrlString(hostName);
        HttpUtil.sendRequest(urlString, this.context);
        prefs.edit().putString(trackingKey, "true").commit();
    }
}
