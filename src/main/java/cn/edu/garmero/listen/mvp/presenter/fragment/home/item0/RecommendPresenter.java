/*
 * Builds the recommend page as a vertical stack of views in the fragment's container, from one
 * response that maps section numbers to item lists. Loading runs on start when the container is
 * empty, on every refresh, through `refresh()`, and on a tap of the empty view. Each successful
 * load first clears the container, then appends banner, top-four, grid and list views. After 200
 * ms it adds the ad block loader and the weighted recommend lists. A failure replaces everything
 * with a tappable empty view that retries. On destroy, each child view implementing
 * `CompleteListener` is told to complete.
 */
package cn.edu.garmero.listen.mvp.presenter.fragment.home.item0;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.extensive.RecommendListItem;
import cn.edu.garmero.listen.callback.CompleteListener;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.CommonModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem0Fragment;
import cn.edu.garmero.listen.mvp.ui.view.extensive.BannerView;
import cn.edu.garmero.listen.mvp.ui.view.extensive.ExtensiveRecommendTop4;
import cn.edu.garmero.listen.mvp.ui.view.extensive.RecommendBlockAdLoader;
import cn.edu.garmero.listen.mvp.ui.view.extensive.RecommendGridView;
import cn.edu.garmero.listen.mvp.ui.view.extensive.RecommendListView;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.ad.AdManager;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class RecommendPresenter extends BasePresenter<CommonModel, ExtensiveListeningItem0Fragment> {

    private AppHolder appHolder;
    /**
     * Created once by `showMoreView` and kept afterwards; later loads reuse it instead of building
     * another loader.
     */
    private RecommendBlockAdLoader moreView;

    public RecommendPresenter(CommonModel model, ExtensiveListeningItem0Fragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // An empty container means nothing is shown yet, so restarting with content already on
        // screen does not refetch.
        if (view.container.getChildCount() <= 0) {
            loadRecommend();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Always reloads when the network comes back, even if content is already shown.
        loadRecommend();
    }

    /**
     * The saved recommend level is sent as a string. The pipeline shows a progress dialog during
     * the request, ties the stream to the fragment's lifecycle and parses the JSON into the
     * generic response type before switching threads.
     */
    private synchronized void loadRecommend() {
        model.getCommonList(appHolder.appPreference.getRecommendLevel() + "")
                .compose(RxTransformers.progressTransformer(view.activity, "加载中...", true))
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.<BaseApi<Map<Integer, List<RecommendListItem>>>>jsonTransformer(new TypeToken<BaseApi<Map<Integer, List<RecommendListItem>>>>() {}.getType()))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<BaseApi<Map<Integer, List<RecommendListItem>>>>() {
                    @Override
                    public void onSuccess(final BaseApi<Map<Integer, List<RecommendListItem>>> mapBaseApi) {
                        // Clearing happens before the null check, so a response without data
                        // leaves an empty container, and the next `onStart2` will try again.
                        view.container.removeAllViews();
                        final Map<Integer, List<RecommendListItem>> data = mapBaseApi.getData();
                        if (data == null) {
                            return;
                        }
                        // 轮播图
                        if (data.get(10) != null && !data.get(10).isEmpty()) {
                            // Sections 10, 20, 30 and 40 use only the first item of their list; an
                            // empty list is skipped.
                            addBanner(data.get(10).get(0));
                        }
                        // top4
                        if (data.get(20) != null && !data.get(20).isEmpty()) {
                            addTop4(data.get(20).get(0));
                        }
                        // grid
                        if (data.get(30) != null && !data.get(30).isEmpty()) {
                            addGrid(data.get(30).get(0));
                        }
                        // Section 40 goes through `addList`, the same builder used for each entry
                        // of section 50.
                        if (data.get(40) != null && !data.get(40).isEmpty()) {
                            addList(data.get(40).get(0));
                        }
                        // Because of the 200 ms delay, the ad loader and the section 50 lists are
                        // appended after the top sections added above.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The ad loader is built only on the first successful load; later
                                // loads return early from `showMoreView` and only append the
                                // lists.
                                showMoreView();
                                // 推荐列表
                                addRecommendLists(data.get(50));
                            }
                        }, 200);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any partial content is replaced by the retry view.
                        showEmptyView(view.container, view.activity);
                    }
                });
    }

    private void addBanner(RecommendListItem bannerListItem) {
        // Each add method skips a null item or one with no entries, so no empty widget enters the
        // container.
        if (bannerListItem == null || bannerListItem.getList() == null || bannerListItem.getList().size() <= 0) {
            return;
        }
        BannerView bannerView = new BannerView(view.activity, appHolder);
        // The banner height keeps a 300:720 ratio to screen width; for example, a 1080 px wide
        // screen gives 1080 * 300 / 720 = 450 px.
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DisplayUtils.getScreenWidth(view.activity) * 300d / 720)));
        bannerView.showRecommend(view, bannerListItem);
        view.container.addView(bannerView);
    }

    private void addTop4(RecommendListItem top4) {
        if (top4 == null || top4.getList() == null || top4.getList().size() <= 0) {
            return;
        }
        ExtensiveRecommendTop4 recommendTop4 = new ExtensiveRecommendTop4(view.activity);
        recommendTop4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recommendTop4.setData(appHolder, view, top4);
        view.container.addView(recommendTop4);
    }

    private void addRecommendLists(List<RecommendListItem> recommendLists) {
        if (recommendLists == null || recommendLists.size() <= 0) {
            return;
        }
        // Section 50 is sorted in place by ascending weight, so lower weights appear higher. Equal
        // weights keep server order because `Collections.sort` is stable.
        Collections.sort(recommendLists, new Comparator<RecommendListItem>() {
            @Override
            public int compare(RecommendListItem o1, RecommendListItem o2) {
                return o1.getWeight() > o2.getWeight() ? 1 : o1.getWeight() < o2.getWeight() ? -1 : 0;
            }
        });
        for (int i = 0; i < recommendLists.size(); i++) {
            addList(recommendLists.get(i));
        }
    }

    private void addGrid(RecommendListItem gridListItem) {
        if (gridListItem == null || gridListItem.getList() == null || gridListItem.getList().size() <= 0) {
            return;
        }
        RecommendGridView grid = new RecommendGridView(view.activity);
        grid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        grid.populate(appHolder, view, gridListItem);
        view.container.addView(grid);
    }

    private void addList(RecommendListItem hotListItem) {
        if (hotListItem == null || hotListItem.getList() == null || hotListItem.getList().size() <= 0) {
            return;
        }
        RecommendListView hot = new RecommendListView(view.activity, appHolder);
        hot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        hot.populate(appHolder, view, hotListItem);
        view.container.addView(hot);
    }

    /**
     * 显示空页面，并点击要求用户点击重新加载
     */
    private void showEmptyView(ViewGroup container, Context context) {
        container.removeAllViews();
        // Inflating with a root attaches the layout to `container`, so the new view is taken as
        // the container's last child.
        View.inflate(context, R.layout.view_recommend_empty, container);
        View emptyView = container.getChildAt(container.getChildCount() - 1);
        RelativeLayout layout = (RelativeLayout) emptyView.findViewById(R.id.view_recommend_empty_layout);
        // The height is set to the screen width, making the empty area square.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenWidth(context)));
        // Tapping anywhere on the empty view starts a retry.
        emptyView.setOnClickListener(v -> retryLoad(container, v));
    }

    private void retryLoad(ViewGroup container, View v) {
        // Clearing the container removes the empty view at once, before the new request answers.
        AdManager.refresh(appHolder);
        container.removeAllViews();
        loadRecommend();
    }

    private void showMoreView() {
        if (moreView != null) {
            return;
        }
        moreView = new RecommendBlockAdLoader(view.activity, view.container, view.scrollView, appHolder);
        moreView.loadAds(view);
    }

    /**
     * Unlike `onStart2`, this reloads even when content is already shown.
     */
    public void refresh() {
        loadRecommend();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Children are read by index and only those implementing `CompleteListener` are kept.
        // `moreView.onComplete` runs inside the per-view callback, so it runs once for each
        // matching child and not at all when none match.
        Observable.range(0, view.container.getChildCount()).map(new Function<Integer, View>() {
            @Override
            public View apply(Integer integer) throws Exception {
                return view.container.getChildAt(integer);
            }
        }).filter(new Predicate<View>() {
            @Override
            public boolean test(View view) throws Exception {
                return view instanceof CompleteListener;
            }
        }).compose(RxTransformers.bindLifecycle(view))
                .subscribe(new ErrorToastObserver<View>() {
                    @Override
                    public void onSuccess(View view) {
                        CompleteListener completeListener = (CompleteListener) view;
                        completeListener.onComplete();
                        if (RecommendPresenter.this.moreView != null) {
                            RecommendPresenter.this.moreView.onComplete();
                        }
                    }
                });
    }
}
