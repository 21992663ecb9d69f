// Stand-in for Alibaba feedback (com.alibaba.sdk.android.feedback), which Maven Central does not
// serve: no feedback service, so there are never unread replies and no feedback screen opens.
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

public final class FeedbackAPI {
    private static JSONObject appExtInfo;

    private FeedbackAPI() {
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (callback != null) callback.onSuccess(0);
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void openFeedbackActivity() {
    }
}
