/*
 * Lists words with their dates through the shared recycler base, supplying the word row layout and
 * building holders that get the display mode, the app-wide holder object and the list callback.
 */
package cn.edu.garmero.listen.mvp.ui.adapter;

import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.WordWithDate;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.ListItemHolder;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.WordItemHolder;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;

import java.util.List;

public class WordListAdapter extends BaseRecyclerAdapter<WordWithDate> {

    private int mode;
    private AppHolder appHolder;
    /**
     * This is the same object the base class stores as callback. It is kept here so it can also go
     * into each holder's constructor, while the base passes it again on every bind.
     */
    private LyricViewMarker listCallback;

    public WordListAdapter(List<WordWithDate> items, int mode, AppHolder appHolder, LyricViewMarker listCallback) {
        super(items, listCallback);
        this.mode = mode;
        this.appHolder = appHolder;
        this.listCallback = listCallback;
    }


    @Override
    protected ListItemHolder<WordWithDate> createViewHolder(View itemView) {
        return new WordItemHolder(itemView, mode, appHolder, listCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_word_list_item;
    }
}
