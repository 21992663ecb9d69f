/*
 * Shows recommended items as a row of equal-width picture-and-caption cells, each opening its item
 * the same way a banner click does. setData sorts the items by weight and inflates one cell per
 * item into the bound container. For each cell it loads the picture, hides an empty caption and
 * wires up a click handler with analytics. It also saves the linked articles and albums through
 * the holder's study log repository. Null or empty input hides the whole view.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.extensive.RecommendItem;
import cn.edu.garmero.listen.bean.extensive.RecommendListItem;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ContextResolver;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.ViewUtils;
import cn.edu.garmero.listen.utils.glide.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExtensiveRecommendTop4 extends LinearLayout {

    LinearLayout container;
    private Context context;

    public ExtensiveRecommendTop4(Context context) {
        super(context);
        init(context);
    }

    public ExtensiveRecommendTop4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExtensiveRecommendTop4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The outer view lays out horizontally, but the cells themselves are added to the bound
        // container rather than to this view directly.
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.view_recommend_top4, this);
        ButterKnife.bind(this);
    }


    public void setData(AppHolder holder, LyricViewMarker marker, RecommendListItem listItem) {
        if (listItem != null && listItem.getList() != null && listItem.getList().size() > 0) {
            // 需要根据实际显示的专辑来确定实际显示的layout跟多宽
            int widthLayout = (int) (DisplayUtils.getScreenWidth(holder.appContext) / (float) listItem.getList().size());
            // 用于将所有专辑存入数据库
            List<Article> articles = new ArrayList<>();
            List<Album> albums = new ArrayList<>();
            // 排个序
            List<RecommendItem> list = listItem.getList();
            // Sorts in ascending weight order and reorders listItem's own list in place; items
            // with equal weights keep their incoming order.
            Collections.sort(list, new Comparator<RecommendItem>() {
                @Override
                public int compare(RecommendItem o1, RecommendItem o2) {
                    return o1.getWeight() > o2.getWeight() ? 1 :
                            (o1.getWeight() < o2.getWeight() ? -1 : 0);
                }
            });
            for (int i = 0; i < list.size(); i++) {
                RecommendItem item = list.get(i);
                // Inflated with a null root, so the layout's root params are not applied; they are
                // set explicitly before the cell is added.
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_pic_txt_vertical, null);
                // 可能需要点击的layout
                LinearLayout layout = itemView.findViewById(R.id.view_item_pic_txt_vertical_layout);
                ImageView imageView = itemView.findViewById(R.id.view_item_pic_txt_vertical_imageview);
                LisTV description = itemView.findViewById(R.id.view_item_pic_txt_vertical_description);
                // 设置一下已知参数
                imageView.setLayoutParams(new LinearLayout.LayoutParams(widthLayout, widthLayout));
                // 开始构造view
                ImageLoader.load(context, item.getPic())
                        .placeholder(R.drawable.album_default_img)
                        .into(imageView);
                String name = item.getName();
                // A name that is null, empty, or the text "null" in any letter case hides the
                // caption instead of showing it.
                if (name == null || "null".equals(name.toLowerCase()) || name.length() <= 0) {
                    description.setVisibility(GONE);
                } else {
                    description.setText(name);
                }
                ViewUtils.applyTouchEffect(layout);
                // Captured for the listener; it is the zero-based index after sorting, so the
                // first cell reports 第0个专题位.
                int position = i;
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 与轮播图相同的点击跳转逻辑
                        onItemClick(holder, marker, listItem, item);
                        // 埋点：
                        AnalyticsUtils.trackExtensiveRecommend(ContextResolver.resolveContext(marker), "第"+position+"个专题位");
                    }
                });
                // Width 0 with weight 1 splits the container equally among the cells;
                // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the container
                // accepts it. Cells are appended to the container and nothing is removed first, so
                // calling setData again adds more cells to the existing row.
                itemView.setLayoutParams(new TableLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                container.addView(itemView);
                // Only type 3 and type 2 items add records to save; items of any other type still
                // get a cell.
                if (item.getType() == 3) {
                    articles.add(item.getRelativeArticle());
                } else if (item.getType() == 2) {
                    albums.add(item.getRelativeAlbum());
                }
            }
            holder.studyLogRepository.saveArticles(articles);
            holder.studyLogRepository.saveAlbums(albums);
        } else {
            setVisibility(GONE);
        }
    }

    // 点击跳转
    private void onItemClick(AppHolder holder, LyricViewMarker marker,
                             RecommendListItem listItem,
                             RecommendItem item) {
        // Uses the same call and arguments as BannerView.onBannerClick, so a cell and a banner
        // frame for the same item lead to the same place.
        AppNavigator.handleRecommendItem(holder, marker, listItem, -1, item);
    }
}
