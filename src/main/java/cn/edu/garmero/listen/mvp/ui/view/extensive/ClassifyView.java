/*
 * Shows one category as a title column next to a grid of sub-tag cells, each opening an album list
 * for its tag. init inflates the layout, binds the views and sizes the title column and icon from
 * the screen width. setup fills in the title, builds the tag cells and pads the grid with blank
 * cells so every row is full. The cells go to the grid through a fixed adapter.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.extensive.ClassifyListItem;
import cn.edu.garmero.listen.bean.extensive.ClassifyTagItem;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumListActivity;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.mvp.ui.view.WrapContentGridView;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ArticleSorter;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.ViewUtils;
import cn.edu.garmero.listen.utils.glide.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassifyView extends LinearLayout {

    LisTV titleTv;
    ImageView titleIcon;
    RelativeLayout titleLayout;
    WrapContentGridView container;
    private Context context;

    public ClassifyView(Context context) {
        super(context);
        init(context);
    }

    public ClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.view_classify, this);
        ButterKnife.bind(this);
        // 宽度为屏幕的30%
        int titleWidth = (int) (DisplayUtils.getScreenWidth(context) * 3.0 / 10);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // 标题图标的宽高为屏幕宽度的1/16
        int iconWidth = (int) (DisplayUtils.getScreenWidth(context) * 1.0 / 16);
        titleIcon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconWidth));
    }


    /**
     * The context must be an Activity, because it is cast before use; if the activity is
     * finishing, the method does no work at all.
     */
    public void setup(ClassifyListItem item) {
        // 页面关闭了不需要显示。
        if (((Activity) context).isFinishing()) {
            return;
        }
        titleTv.setText(item.getName());
        // 使用专辑的默认封面图片作为占位图
        ImageLoader.load(context, item.getPic())
                .placeholder(R.drawable.album_default_img)
                .into(titleIcon);
        // 获取所有的子标签
        List<ClassifyTagItem> tagItems = item.getSubTags();
        // With no sub-tags the method returns before setTagViews, so the grid keeps whatever
        // adapter it already had.
        if (tagItems == null) {
            return;
        }
        // 排序
        Collections.sort(tagItems, ArticleSorter.tagItemComparator());
        // 创造显示需要的View
        final List<View> tagViews = new ArrayList<>();
        for (int i = 0; i < tagItems.size(); i++) {
            ClassifyTagItem tagItem = tagItems.get(i);
            // 构造显示view
            LisTV lisTV = getLisTV();
            lisTV.setText(tagItem.getName());
            lisTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own tagItem, so a cell opens the album list for
                    // the tag it displays.
                    openTagAlbumList(tagItem);
                }
            });
            ViewUtils.applyTouchEffect(lisTV);
            tagViews.add(lisTV);
        }
        // 用于控制tagViews达到6个，然后能整除3.
        while (tagViews.size() < 6 || tagViews.size() % 3 != 0) {
            LisTV view = getLisTV();
            tagViews.add(view);
        }
        setTagViews(tagViews);
    }


    private void setTagViews(final List<View> views) {
        // The adapter returns the prebuilt views by position and ignores convertView, so each cell
        // stays a distinct view; getItem returns null, so no tag can be read back through it.
        container.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return views.size();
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
                return views.get(position);
            }
        });
    }


    private LisTV getLisTV() {
        LisTV lisTV = new LisTV(context);
        lisTV.setGravity(Gravity.CENTER);
        lisTV.setMaxLines(1);
        lisTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        lisTV.setBackgroundColor(context.getResources().getColor(R.color.base_foreground_color));
        lisTV.setMinHeight(DisplayUtils.dpToPx(context, 45));
        return lisTV;
    }

    private void openTagAlbumList(ClassifyTagItem item) {
        Bundle bundle = new Bundle();
        // AlbumListActivity receives list type 1, with the tag's content as tagId and its name as
        // the title.
        bundle.putInt("albumListType", 1);
        bundle.putString("tagId", item.getContent());
        bundle.putString("title", item.getName());
        AppNavigator.startActivity(context, AlbumListActivity.class, bundle);
        // 埋点：
        AnalyticsUtils.trackExtensiveClassify(context, "标签-" + item.getName());
    }

}
