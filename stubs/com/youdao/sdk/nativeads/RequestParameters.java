// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which Maven Central does not serve.
package com.youdao.sdk.nativeads;

import android.location.Location;

import java.util.EnumSet;

public final class RequestParameters {
    public enum NativeAdAsset { TITLE, TEXT, MAIN_IMAGE }

    private RequestParameters() {
    }

    public static final class Builder {
        public Builder location(Location location) { return this; }

        public Builder keywords(String keywords) { return this; }

        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) { return this; }

        public RequestParameters build() { return new RequestParameters(); }
    }
}
