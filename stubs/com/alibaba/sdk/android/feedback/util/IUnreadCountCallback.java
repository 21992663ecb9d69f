// Stand-in for Alibaba feedback (com.alibaba.sdk.android.feedback), which Maven Central does not serve.
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String msg);
}
