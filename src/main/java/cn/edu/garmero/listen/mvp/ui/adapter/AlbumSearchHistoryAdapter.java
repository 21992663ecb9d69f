/*
 * Shows plain search-history strings in a RecyclerView: the list and LyricViewMarker go straight
 * to BaseRecyclerAdapter, and this class only names the row layout and builds an
 * AlbumSearchHistoryHolder for each row view.
 */
package cn.edu.garmero.listen.mvp.ui.adapter;

import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.AlbumSearchHistoryHolder;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.ListItemHolder;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;

import java.util.List;

/**
 * 专辑搜索历史 适配器
 */
public class AlbumSearchHistoryAdapter extends BaseRecyclerAdapter<String> {

    /**
     * @param items 搜索历史列表
     * @param callback 传给基类的回调
     */
    public AlbumSearchHistoryAdapter(List<String> items, LyricViewMarker callback) {
        super(items, callback);
    }

    @Override
    protected ListItemHolder<String> createViewHolder(View view) {
        // The holder takes only the view; this adapter gives it no listener.
        return new AlbumSearchHistoryHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_album_search_history;
    }

}
