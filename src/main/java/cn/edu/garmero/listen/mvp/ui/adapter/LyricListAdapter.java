/*
 * Lists lyric items through the shared recycler base, inflating the lyric row layout and handing
 * each new holder the listener passed in here.
 */
package cn.edu.garmero.listen.mvp.ui.adapter;

import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.LyricItemBean;
import cn.edu.garmero.listen.callback.ViewListener;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.ListItemHolder;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.LyricListHolder;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;

import java.util.List;

public class LyricListAdapter extends BaseRecyclerAdapter<LyricItemBean> {

    private ViewListener lyricStore;

    public LyricListAdapter(List<LyricItemBean> items, ViewListener lyricStore, LyricViewMarker callback) {
        super(items, callback);
        this.lyricStore = lyricStore;
    }

    @Override
    protected ListItemHolder<LyricItemBean> createViewHolder(View itemView) {
        return new LyricListHolder(itemView, lyricStore);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_lyric_item;
    }


    /**
     * Only the first row gets type 0 and all others get type 1. The base class ignores the type
     * when creating holders, so both use the same layout and holder class, but RecyclerView pools
     * views by type, so the first row's view is not recycled into later rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
