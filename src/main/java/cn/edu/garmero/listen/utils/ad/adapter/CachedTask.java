/*
 * Puts YouDao native ads into a list by wrapping the given adapter in a YouDaoRecyclerAdapter from
 * YouDaoAdManager, then hands loading, position mapping and reset to that wrapper. initAd must run
 * first; until then getAdapter returns null and getOriginalPosition throws.
 */
package cn.edu.garmero.listen.utils.ad.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.utils.ad.YouDaoAdManager;

import com.youdao.sdk.nativeads.YouDaoRecyclerAdapter;

public class CachedTask extends AlbumListController{

    YouDaoRecyclerAdapter youDaoAdapter;

    public CachedTask(AppHolder holder, RecyclerView.Adapter adapter, Activity activity) {
        super(holder, adapter, activity);
    }

    @Override
    public void initAd(String adTag){
        youDaoAdapter = YouDaoAdManager.createAdapter(activity, super.adapter, adTag, holder);
        // Only a BaseRecyclerAdapter is given a link back to its wrapper; other adapter types are
        // wrapped without it.
        if(super.adapter instanceof BaseRecyclerAdapter){
            ((BaseRecyclerAdapter) super.adapter).setWrappedAdapter(youDaoAdapter);
        }
    }

    @Override
    public void loadAd(){
        YouDaoAdManager.loadAd(youDaoAdapter, holder);
    }

    @Override
    public void destroyAd(){
        // The null check lets destroyAd run even if initAd never did.
        if(youDaoAdapter != null){
            youDaoAdapter.destroy();
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter(){
        return youDaoAdapter;
    }

    @Override
    public int getOriginalPosition(int position){
        return youDaoAdapter.getOriginalPosition(position);
    }

    @Override
    public void release(){
        YouDaoAdManager.resetAdapter(youDaoAdapter);
    }
}
