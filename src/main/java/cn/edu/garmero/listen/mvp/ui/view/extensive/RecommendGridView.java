/*
 * Renders one recommendation group as a titled grid of article cards with a 更多 link to the full
 * article list. The constructors run init, which inflates the layout into this view and binds the
 * fields that populate writes to. populate parses the group name into a tag id and title, then
 * sorts the items by weight. It builds one card per item whose article converts, saves those
 * articles through studyLogRepository, and hands the card views to setupData, whose adapter serves
 * them unchanged.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.extensive.RecommendItem;
import cn.edu.garmero.listen.bean.extensive.RecommendListItem;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.ArticleItemHolder;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.ListItemHolder;
import cn.edu.garmero.listen.mvp.ui.activity.ArticleListActivity;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.mvp.ui.view.WrapContentGridView;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.ContextResolver;
import cn.edu.garmero.listen.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Grid形式展示 文章 推荐条目
 */

public class RecommendGridView extends LinearLayout {

    @BindView(R.id.recommend_items_grid_container)
    WrapContentGridView container;
    @BindView(R.id.recommend_items_grid_title)
    LisTV titleTv;
    @BindView(R.id.recommend_items_grid_more)
    LisIconTV moreTv;

    public RecommendGridView(Context context) {
        super(context);
        init();
    }

    public RecommendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecommendGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come before ButterKnife.bind, which looks up the three fields among the
     * inflated children.
     */
    protected void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_recommend_items_grid, this);
        ButterKnife.bind(this);
    }

    public void populate(final AppHolder appHolder, final LyricViewMarker host, final RecommendListItem listItem) {
        // A null or empty group hides the whole view and leaves the title, the link and the grid
        // untouched.
        if (listItem == null || listItem.getList() == null || listItem.getList().size() <= 0) {
            setVisibility(GONE);
            return;
        }
        // 处理标题
        long tagId = 0;
        String title = listItem.getName();
        // A name like 12_Travel gives tagId 12 and title Travel. A name without an underscore, or
        // one like 12_ whose split drops the trailing empty part, keeps tagId 0 and the full name.
        // A non-numeric prefix makes Long.parseLong throw NumberFormatException.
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
        // Effectively final copies, so the anonymous click listener can capture the parsed values.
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
                data.putInt("articleListType", 4);
                AppNavigator.startActivityFromHost(host, ArticleListActivity.class, data);
            }
        });

        // 数据
        List<View> items = new ArrayList<>();
        List<Article> relatedArticles = new ArrayList<>();
        List<RecommendItem> list = listItem.getList();
        // Sorts ascending by weight in place, so the group's own list is reordered and the loop
        // index below refers to this sorted order.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return compareWeight((RecommendItem) object1, (RecommendItem) object2);
            }

            public int compareWeight(RecommendItem o1, RecommendItem o2) {
                if (o1.getWeight() > o2.getWeight()) return 1;
                if (o1.getWeight() < o2.getWeight()) return -1;
                return 0;
            }
        });

        for (int i = 0; i < list.size(); i++) {
            final RecommendItem item = list.get(i);
            View itemView = LayoutInflater.from(appHolder.appContext).inflate(R.layout.view_album_grid_item, null);
            LisArticle lisArticle = ArticleStudyUtils.toLisArticle(item.getRelativeArticle(), item.getParent());
            // Items whose article does not convert are skipped, but i still counts them. Each
            // card's position is therefore its index in the sorted list, not its index in the
            // grid.
            if (lisArticle != null) {
                ArticleItemHolder holder = new ArticleItemHolder(itemView, 5, false, appHolder);
                holder.bindData(lisArticle, host);
                bindItemClick(itemView, appHolder, host, listItem, i, item, null);
                ViewUtils.applyClickFeedback(itemView);
                items.add(itemView);
                relatedArticles.add(item.getRelativeArticle());
            }
        }
        // Only articles that produced a card are saved, because relatedArticles grows in step with
        // items.
        appHolder.studyLogRepository.saveArticles(relatedArticles);
        setupData(items);
    }

    private void bindItemClick(View itemView, final AppHolder holder, final LyricViewMarker host,
                               final RecommendListItem listItem, final int position,
                               final RecommendItem item,
                               final ListItemHolder itemHolder) {
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs first, then the 推荐文章 analytics event is sent with the context
                // resolved from the host.
                AppNavigator.handleRecommendItem(holder, host, listItem, position, item);
                AnalyticsUtils.trackExtensiveRecommend(ContextResolver.resolveContext(host), "推荐文章");
            }
        });
    }

    /**
     * The adapter's count is the number of prebuilt card views, and each id is simply the
     * position.
     */
    protected void setupData(final List<View> items) {
        container.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Returns the prebuilt view for the position and ignores convertView, so no view
                // is recycled and each card keeps the data bound in populate.
                return items.get(position);
            }
        });
    }
}
