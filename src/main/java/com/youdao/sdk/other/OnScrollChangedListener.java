/*
 * Declares the callback through which an ObservableScrollView reports a scroll change.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.listvideo.ObservableScrollView;

public interface OnScrollChangedListener {
    void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt);
}
