/*
 * Renders one recommendation group as a titled list of albums with a 更多 link to the full album
 * list, and mixes feed ads into it when they load. populate parses the group name as the grid view
 * does, sorts the items by weight, wraps each related album for an AlbumAdapter and saves the
 * albums through studyLogRepository. AdManager.loadFeedAds then either returns a controller, whose
 * adapter is installed and kept for release, or fails, and the plain album adapter is installed
 * instead. onComplete releases that controller.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.bean.extensive.RecommendItem;
import cn.edu.garmero.listen.bean.extensive.RecommendListItem;
import cn.edu.garmero.listen.callback.CompleteListener;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumListActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.AlbumAdapter;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ContextResolver;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;
import cn.edu.garmero.listen.utils.ViewUtils;
import cn.edu.garmero.listen.utils.ad.AdManager;
import cn.edu.garmero.listen.utils.ad.adapter.AlbumListController;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List形式展示专辑推荐条目
 */

public class RecommendListView extends LinearLayout implements CompleteListener {

    @BindView(R.id.recommend_items_list_container)
    RecyclerView container;
    @BindView(R.id.recommend_items_list_title)
    LisTV titleTv;
    @BindView(R.id.recommend_items_list_more)
    LisIconTV moreTv;
    /**
     * Feed ad controller, set only after loadFeedAds succeeds; onComplete releases it.
     */
    AlbumListController request;

    /**
     * Cast to Activity when feed ads are loaded, so this view has to be built with an Activity
     * context.
     */
    private Context context;
    AppHolder appHolder;

    public RecommendListView(Context context, AppHolder appHolder) {
        super(context);
        init(context, appHolder);
    }

    public RecommendListView(Context context, AttributeSet attrs, AppHolder appHolder) {
        super(context, attrs);
        init(context, appHolder);
    }

    public RecommendListView(Context context, AttributeSet attrs, int defStyleAttr, AppHolder appHolder) {
        super(context, attrs, defStyleAttr);
        init(context, appHolder);
    }

    /**
     * The holder and context are stored before inflation; the three views are then bound from the
     * inflated layout.
     */
    protected void init(Context context, AppHolder appHolder) {
        this.appHolder = appHolder;
        this.context = context;
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_recommend_items_list, this);
        ButterKnife.bind(this);
    }

    public void populate(final AppHolder appHolder, final LyricViewMarker host, final RecommendListItem listItem) {
        if (listItem == null || listItem.getList() == null || listItem.getList().size() <= 0) {
            setVisibility(GONE);
            return;
        }
        // 处理标题
        long tagId = 0;
        String title = listItem.getName();
        // Same name format as the grid: 7_Songs gives tagId 7 and title Songs, other names keep
        // tagId 0, and a non-numeric prefix throws NumberFormatException.
        if (title.contains("_")) {
            String[] split = title.split("_");
            if (split.length >= 2) {
                tagId = Long.parseLong(split[0]);
                title = split[1];
            }
        }
        titleTv.setText(title);
        ViewUtils.applyClickFeedback(moreTv);
        moreTv.setText("更多 " + FontLisIcons.lis_arrow_right.toTag("80%"));
        long finalTagId = tagId;
        String finalTitle = title;
        moreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = listItem.getType();
                Bundle data = new Bundle();
                data.putString("title", finalTitle);
                data.putInt("type", type);
                data.putLong("tagId", finalTagId);
                data.putInt("albumListType", 0);
                AppNavigator.startActivityFromHost(host, AlbumListActivity.class, data);
            }
        });

        // 数据
        List<Album> relatedAlbum = new ArrayList<>();
        List<RecommendItem> list = listItem.getList();
        // Ascending by weight, in place on the group's own list, which onAlbumClick later indexes
        // by adapter position.
        Collections.sort(list, (item, item2) -> compareWeight(item, item2));

        List<LisAlbum> albums = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            final RecommendItem item = list.get(i);
            // Every item is added, so albums, relatedAlbum and list share the same indexes.
            albums.add(new LisAlbum(item.getRelativeAlbum(), false));
            relatedAlbum.add(item.getRelativeAlbum());
        }
        AlbumAdapter adapter = new AlbumAdapter(albums, 4, null, appHolder, host);
        adapter.setOnItemClickListener((view, item, position) -> onAlbumClick(appHolder, host, listItem, list, view, item, position));
        appHolder.studyLogRepository.saveAlbums(relatedAlbum);

        // Nested scrolling is off so the list scrolls with its enclosing layout, and fixed size is
        // off so the RecyclerView remeasures when its content changes.
        container.setNestedScrollingEnabled(false);
        container.setHasFixedSize(false);
        // The result is bound to the host's lifecycle and delivered on the main thread, so both
        // callbacks below may set up views.
        AdManager.loadFeedAds(adapter, container, (Activity) context, appHolder, "推荐-动态流").compose(RxTransformers.bindLifecycle(host)).
            compose(RxTransformers.ioMainTransformer()).subscribe(new ErrorToastObserver<AlbumListController>() {
            @Override
            public void onNext(AlbumListController adapter) {
                // This parameter shadows the outer album adapter. It is the ad controller, and its
                // own adapter is the one installed.
                request = adapter;
                RecyclerViewHelper.setupRecyclerView(container, adapter.getAdapter(), context);
                AdManager.showFeedAds(adapter, appHolder);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // After the base error handling, the list still shows albums through the plain
                // adapter, just without ads.
                RecyclerViewHelper.setupRecyclerView(container, adapter, context);
            }
        });
    }

    /**
     * Integer.compare orders by weight without the overflow that subtracting two ints could hit.
     */
    private static int compareWeight(RecommendItem o1, RecommendItem o2) {
        return Integer.compare(o1.getWeight(), o2.getWeight());
    }

    private static void onAlbumClick(AppHolder appHolder, LyricViewMarker host, RecommendListItem listItem, List<RecommendItem> list, View view, Object item, int position) {
        // position is used as an index into the weight-sorted list from populate.
        AppNavigator.handleRecommendItem(appHolder, host, listItem, position, list.get(position));
        AnalyticsUtils.trackExtensiveRecommend(ContextResolver.resolveContext(host), "推荐专辑");
    }

    @Override
    public void onComplete() {
        // Null when feed ads never loaded, in which case there is nothing to release.
        if (request != null) {
            request.release();
        }
    }
}
