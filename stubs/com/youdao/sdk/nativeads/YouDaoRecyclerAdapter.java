// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which Maven Central does not serve.
// Serves no ads: no position is an ad and positions map to themselves.
package com.youdao.sdk.nativeads;

public class YouDaoRecyclerAdapter {

    public boolean isAd(int position) { return false; }

    public int getOriginalPosition(int position) { return position; }

    public void destroy() {
    }
}
