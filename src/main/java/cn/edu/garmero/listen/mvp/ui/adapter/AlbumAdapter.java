/*
 * Supplies BaseRecyclerAdapter with the album row layout and a factory for AlbumItemHolder; the
 * display type, click listener and AppHolder given to the constructor are handed unchanged to
 * every holder it creates, while the item list and LyricViewMarker go to the base class.
 */
package cn.edu.garmero.listen.mvp.ui.adapter;

import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.callback.AlbumClickListener;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.AlbumItemHolder;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.ListItemHolder;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;

import java.util.List;

/**
 * 专辑adapter
 */
public class AlbumAdapter extends BaseRecyclerAdapter<LisAlbum> {

    /**
     * Fixed at construction, so every row of one adapter shares the same display type.
     */
    private int viewType;
    /*专辑 item 监听*/
    private AlbumClickListener listener;
    private AppHolder appHolder;


    /**
     * 构造方法
     * @param items 专辑列表
     * @param viewType 传给专辑item的显示类型
     * @param listener 点击监听
     * @param appHolder 各种必须的数据
     * @param callback 传给基类的回调
     */
    public AlbumAdapter(List<LisAlbum> items, int viewType, AlbumClickListener listener, AppHolder appHolder, LyricViewMarker callback) {
        super(items, callback);
        this.viewType = viewType;
        this.listener = listener;
        this.appHolder = appHolder;
    }

    @Override
    protected ListItemHolder<LisAlbum> createViewHolder(View view) {
        // Called for each new holder; all holders share the same listener and AppHolder instances.
        return new AlbumItemHolder(view, viewType, listener, appHolder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_album_item;
    }

}
