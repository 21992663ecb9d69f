// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which Maven Central does not serve.
// Serves no ads.
package com.youdao.sdk.nativeads;

public class YouDaoNative {
    public void destroy() {
    }
}
