/*
 * Shows a list of categories, each as a row with a title and a wrapped set of clickable sub-tags,
 * with one selected tag across the whole view. setTags clears the view and streams the categories
 * into AlbumTagItemViews. Each row streams its sorted sub-tags into tag views whose click handlers
 * call onTagSelected on the outer view. onTagSelected restyles the previous and the new tag
 * through the shared selectedTag field and reports the choice to the PairListener. The padding and
 * colors read in the constructors feed both styling methods.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.extensive.ClassifyListItem;
import cn.edu.garmero.listen.bean.extensive.ClassifyTagItem;
import cn.edu.garmero.listen.callback.PairListener;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.utils.ArticleSorter;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.google.android.flexbox.FlexboxLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

/**
 * 专辑的分类标签视图。
 * <p>
 * 每个一级分类显示一个标题和它下面的二级标签，二级标签是单选的：
 * 点击一个标签后，之前选中的标签恢复普通样式。
 */
public class IntensiveAlbumTagsView extends LinearLayout {

    PairListener tagClickListener;
    int selectedColor, normalColor;
    /**
     * Only one tag is selected across all rows, because every row's tags share this field.
     */
    LisTV selectedTag;
    int horizontalPadding, verticalPadding;

    public IntensiveAlbumTagsView(Context context) {
        super(context);
        initResources();
    }

    public IntensiveAlbumTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    private void initResources() {
        // Padding is converted from dp once and reused by both tag styles.
        horizontalPadding = DisplayUtils.dipToPx(getContext(), 10f);
        verticalPadding = DisplayUtils.dipToPx(getContext(), 3f);

        selectedColor = getResources().getColor(R.color.main_actionbar_tab_selected_color);
        normalColor = getResources().getColor(R.color.normal_text_color);
    }


    /**
     * 设置分类标签。
     * <p>
     * 每个一级分类生成一个子视图，一级分类的标题不能点击，只有二级标签可以点击。
     *
     * @param list      一级分类列表，每个一级分类下面带有二级标签。
     */
    public void setTags(List<ClassifyListItem> list, final LyricViewMarker marker) {
        // Clearing the old rows makes repeated calls replace the categories. selectedTag is not
        // reset here, so it may still refer to a tag from the removed rows.
        removeAllViews();

        // observeOn comes before map, so both building each row and adding it run on the Android
        // main thread; rows are added in list order.
        Observable.fromIterable(list)
                .compose(RxTransformers.bindLifecycle(marker))
                .observeOn(AndroidSchedulers.mainThread())
        .map(new Function<ClassifyListItem, AlbumTagItemView>() {
            @Override
            public AlbumTagItemView apply(ClassifyListItem listItem) throws Exception {
                AlbumTagItemView view = new AlbumTagItemView(getContext());
                view.bind(listItem, marker);
                return view;
            }
        })
        .subscribe(new ErrorToastObserver<AlbumTagItemView>() {
            @Override
            public void onNext(AlbumTagItemView view) {
                addView(view);
            }
        });
    }

    private void setLisTVNormal(LisTV tv) {
        tv.setBackgroundDrawable(null);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(normalColor);
        tv.setTextSize(14);

        // Padding is set after the background because setting a background drawable can replace
        // the view's padding.
        tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }
    /**
     * Matches setLisTVNormal except for background and text color, so switching styles keeps the
     * tag's size and padding.
     */
    private void setLisTVClicked(LisTV tv) {
        tv.setBackgroundResource(R.drawable.button_green);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(selectedColor);
        tv.setTextSize(14);

        tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * 切换被选中的标签，并通知标签点击监听器。
     */
    public void onTagSelected(LisTV tv, String content) {
        // Tapping the tag that is already selected restyles it to normal and straight back, and
        // still notifies the listener.
        if (selectedTag != null) {
            setLisTVNormal(selectedTag);
        }
        selectedTag = tv;
        setLisTVClicked(tv);

        if (tagClickListener != null) {
            // The first value is the tag's content string, the second its displayed name.
            tagClickListener.onPairSelected(content, tv.getText().toString());
        }
    }

    public void setTagClickListener(PairListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }


    /**
     * 一个一级分类：标题加上它下面的二级标签。
     */
    class AlbumTagItemView extends LinearLayout {
        LisTV titleView;
        FlexboxLayout flowLayout;
        public AlbumTagItemView(Context context) {
            super(context);
            initViews();
        }

        public AlbumTagItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initViews();
        }

        private void initViews() {
            inflate(getContext(), R.layout.view_album_tag_item, this);
            titleView = (LisTV) findViewById(R.id.album_tag_item_title);
            flowLayout = (FlexboxLayout) findViewById(R.id.album_tag_item_flow_layout);
        }

        public void bind(ClassifyListItem listItem, LyricViewMarker marker) {
            titleView.setText(listItem.getName());

            // Clearing first lets a row be rebound without duplicating tags.
            flowLayout.removeAllViews();

            // sorted collects all sub-tags and orders them with the weight comparator before any
            // tag view is built.
            Observable.fromIterable(listItem.getSubTags())
                    .compose(RxTransformers.bindLifecycle(marker))
                    .sorted(ArticleSorter.newClassifyTagWeightComparator())
                    .observeOn(AndroidSchedulers.mainThread())
            .map(new Function<ClassifyTagItem, LisTV>() {
                @Override
                public LisTV apply(final ClassifyTagItem classifyTagItem) throws Exception {
                    return createTagView(classifyTagItem);
                }
            })
            .subscribe(new ErrorToastObserver<LisTV>() {
                @Override
                public void onNext(LisTV tv) {
                    flowLayout.addView(tv);
                }
            });
        }

        private LisTV createTagView(final ClassifyTagItem item) {
            final LisTV tagView = new LisTV(getContext());
            tagView.setText(item.getName());

            setLisTVNormal(tagView);

            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // String concatenation turns a null content into the text "null".
                    onTagSelected(tagView, ""+item.getContent());
                }
            });

            return tagView;
        }
    }
}
