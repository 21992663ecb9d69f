/*
 * Base for list ad controllers: it holds the list's adapter, activity and holder, and each
 * subclass wraps that adapter with an ad adapter in initAd. initAd must run before loadAd,
 * getAdapter or getOriginalPosition. refresh only requests ads again, and toAdapterPosition leaves
 * positions unchanged unless a subclass overrides it.
 */
package cn.edu.garmero.listen.utils.ad.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import cn.edu.garmero.listen.bean.AppHolder;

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

    /** 列表换了内容（如换了分类）后重新请求广告 */
    public void refresh() {
        loadAd();
    }

    /** 原列表的位置换成插了广告的列表里的位置；不插广告时不变 */
    public int toAdapterPosition(int originalPosition) {
        return originalPosition;
    }

}
