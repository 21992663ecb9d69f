/*
 * Feeds LisArticle rows to BaseRecyclerAdapter: each new ArticleItemHolder receives the display
 * mode, the checkable flag, the ArticleListener, the AppHolder and the ArticleDownloader fixed at
 * construction, while the item list and LyricViewMarker go to the base class.
 */
package cn.edu.garmero.listen.mvp.ui.adapter;

import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.callback.ArticleListener;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.ArticleItemHolder;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.ListItemHolder;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;

import java.util.List;

/**
 * 文章adapter
 */
public class ArticleAdapter extends BaseRecyclerAdapter<LisArticle> {

    private int displayMode;
    /**
     * Same for every row of this adapter; passed straight to each holder.
     */
    private boolean checkable;
    private ArticleListener listener;
    private AppHolder appHolder;
    private ArticleDownloader downloader;


    public ArticleAdapter(List<LisArticle> items, int displayMode, boolean checkable, ArticleListener listener, AppHolder appHolder
            , ArticleDownloader downloader,  LyricViewMarker callback) {
        super(items, callback);
        this.displayMode = displayMode;
        this.listener = listener;
        this.appHolder = appHolder;
        this.checkable = checkable;
        this.downloader = downloader;
    }

    @Override
    protected ListItemHolder<LisArticle> createViewHolder(View view) {
        return new ArticleItemHolder(view, displayMode, checkable, listener, appHolder, downloader);
    }

    @Override
    protected int getLayoutId() {
        // Uses the same row layout resource as AlbumAdapter, so ArticleItemHolder works with the
        // views that layout defines.
        return R.layout.view_album_item;
    }

}
