package cn.edu.garmero.listen.utils.ad.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import cn.edu.garmero.listen.bean.AppHolder;

/**
 * Base for list controllers that wrap the list adapter in one that inserts ads. Subclasses build
 * that wrapper in initAd.
 */
public abstract class AlbumListController {

    protected RecyclerView.Adapter adapter;
    protected Activity activity;
    protected String tag;
    protected AppHolder holder;

    public AlbumListController(AppHolder holder, RecyclerView.Adapter adapter, Activity activity){
        this.holder = holder;
        this.adapter = adapter;
        this.activity = activity;
    }

    public abstract void initAd(String adTag);

    public abstract void loadAd();

    public abstract void destroyAd();

    public abstract RecyclerView.Adapter getAdapter();

    public abstract int getOriginalPosition(int position);

    public abstract void release();

}
