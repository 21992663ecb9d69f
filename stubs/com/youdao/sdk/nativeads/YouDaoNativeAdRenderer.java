// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which Maven Central does not serve.
package com.youdao.sdk.nativeads;

public class YouDaoNativeAdRenderer {
    private final ViewBinder viewBinder;

    public YouDaoNativeAdRenderer(ViewBinder viewBinder) { this.viewBinder = viewBinder; }
}
