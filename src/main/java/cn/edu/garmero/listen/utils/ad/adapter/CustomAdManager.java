/*
 * Inserts ads from the given CustomAd list into a list by wrapping its adapter, together with the
 * RecyclerView, in a DynamicFlowAdAdapter built in initAd. loadAd starts that adapter,
 * getOriginalPosition maps a wrapper position back through toWrappedPosition, and release resets
 * it, so these, like getAdapter, need initAd to have run first.
 */
package cn.edu.garmero.listen.utils.ad.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ad.CustomAd;
import cn.edu.garmero.listen.mvp.ui.adapter.DynamicFlowAdAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class CustomAdManager extends AlbumListController {

    /**
     * Null until initAd; destroyAd is the only method here that checks for that.
     */
    private DynamicFlowAdAdapter adapter2;
    private List<CustomAd> ads;
    private RecyclerView recyclerView;


    public CustomAdManager(AppHolder holder, RecyclerView.Adapter adapter, RecyclerView recyclerView, Activity activity, List<CustomAd> ads) {
        super(holder, adapter, activity);
        this.ads = ads;
        this.recyclerView = recyclerView;
    }

    @Override
    public void initAd(String adTag) {
        adapter2 = new DynamicFlowAdAdapter(activity, super.adapter, recyclerView, holder, adTag, ads);
        if(super.adapter instanceof BaseRecyclerAdapter){
            ((BaseRecyclerAdapter) super.adapter).setWrappedAdapter(adapter2);
        }
    }

    @Override
    public void loadAd() {
        adapter2.start();
    }

    @Override
    public void destroyAd() {
        if(adapter2 != null){
            adapter2.release();
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter2;
    }

    @Override
    public int getOriginalPosition(int position) {
        return adapter2.toWrappedPosition(position);
    }

    @Override
    public void release() {
        adapter2.reset();
    }

}
