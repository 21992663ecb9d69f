// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which Maven Central does not serve.
// No response is ever produced (no ads are served); the type only lets callers compile.
package com.youdao.sdk.nativeads;

import android.view.View;

public class NativeResponse {
    public String getTitle() { return ""; }

    public String getText() { return ""; }

    public String getMainImageUrl() { return ""; }

    public String getClickDestinationUrl() { return ""; }

    public void recordClick(View view) {
    }
}
