// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which Maven Central does not serve.
// Serves no ads: it shows the wrapped adapter's rows unchanged.
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class YouDaoAdAdapter extends BaseAdapter {
    private final ListAdapter original;

    /**
     * The context and positioning are ignored, so the positions from YouDaoNativeAdPositioning
     * have no effect.
     */
    public YouDaoAdAdapter(Context context, ListAdapter original, YouDaoNativeAdPositioning.YouDaoClientPositioning positioning) {
        this.original = original;
        original.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() { notifyDataSetChanged(); }

            @Override
            public void onInvalidated() { notifyDataSetInvalidated(); }
        });
    }

    public void registerAdRenderer(YouDaoNativeAdRenderer renderer) {
    }

    public void setAdLoadedListener(YouDaoNativeAdLoadedListener listener) {
    }

    /**
     * Loads nothing and never calls the listener from setAdLoadedListener, so no ad rows are
     * inserted, unlike Youdao's adapter.
     */
    public void loadAds(String placementId, RequestParameters parameters) {
    }

    public void clearAds() {
    }

    public void destroy() {
    }

    @Override
    public int getCount() { return original.getCount(); }

    @Override
    public Object getItem(int position) { return original.getItem(position); }

    @Override
    public long getItemId(int position) { return original.getItemId(position); }

    @Override
    public int getItemViewType(int position) { return original.getItemViewType(position); }

    @Override
    public int getViewTypeCount() { return original.getViewTypeCount(); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return original.getView(position, convertView, parent);
    }
}
