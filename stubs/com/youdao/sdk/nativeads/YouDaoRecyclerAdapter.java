// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which Maven Central does not serve.
// Serves no ads: no position is an ad and positions map to themselves.
package com.youdao.sdk.nativeads;

public abstract class YouDaoRecyclerAdapter extends android.support.v7.widget.RecyclerView.Adapter {

    public boolean isAd(int position) { return false; }

    public int getOriginalPosition(int position) { return position; }

    public void destroy() {
    }
}
