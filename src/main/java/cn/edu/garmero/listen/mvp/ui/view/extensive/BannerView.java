/*
 * Shows a weight-sorted list of recommended items as an auto-scrolling image banner with a page
 * indicator, and may then add an ad page to the same adapter. The owner calls showRecommend with
 * the data. It sorts the items, builds one BannerBean per item, saves the linked articles and
 * albums through the holder's study log repository, and wires up the pager and indicator. Only
 * then does it start ad loading. Ad loading first checks that ads are enabled, then requests a
 * custom ad and either shows it or falls back to a YouDao native ad, whose handle is kept so
 * onComplete can destroy it.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ad.CustomAd;
import cn.edu.garmero.listen.bean.extensive.RecommendItem;
import cn.edu.garmero.listen.bean.extensive.RecommendListItem;
import cn.edu.garmero.listen.bean.extensive.view.BannerBean;
import cn.edu.garmero.listen.callback.CompleteListener;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.mvp.ui.adapter.BannerPagerAdapter;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.PageControl;
import cn.edu.garmero.listen.mvp.ui.view.autoscrollviewpager.AutoScrollViewPager;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ContextResolver;
import cn.edu.garmero.listen.utils.ad.AdManager;
import cn.edu.garmero.listen.utils.ad.YouDaoAdManager;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.youdao.sdk.nativeads.YouDaoNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BannerView extends RelativeLayout implements CompleteListener {

    /**
     * Filled by ButterKnife.bind in init from the inflated layout, so both fields can only be used
     * after init has run.
     */
    AutoScrollViewPager autoScrollViewPager;
    PageControl pageControl;
    private Context context;
    private AppHolder holder;
    /**
     * Built in showRecommend and then passed to the ad managers, so an ad can only be added after
     * showRecommend has created it; this is why loadAds runs last.
     */
    private BannerPagerAdapter adapter;
    /**
     * Kept only so onComplete can release the YouDao ad; it stays null when no YouDao ad has
     * loaded.
     */
    private YouDaoNative nativeAd;

    /**
     * Each constructor takes the AppHolder in addition to the usual View arguments and passes it
     * to init.
     */
    public BannerView(Context context, AppHolder holder) {
        super(context);
        init(context, holder);
    }

    public BannerView(Context context, AttributeSet attrs, AppHolder holder) {
        super(context, attrs);
        init(context, holder);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, AppHolder holder) {
        super(context, attrs, defStyleAttr);
        init(context, holder);
    }

    private void init(Context context, AppHolder holder) {
        this.context = context;
        this.holder = holder;
        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks up the pager and indicator among the children and throws if either is missing.
        inflate(getContext(), R.layout.view_banner, this);
        ButterKnife.bind(this);
        // The integer resource is a percentage: a value of 80 gives the pager an alpha of 0.8.
        float alpha = getResources().getInteger(R.integer.lis_auto_alpha_imageview_alpha) * 1.0f / 100;
        autoScrollViewPager.setAlpha(alpha);
    }

    /**
     * Null or empty input hides the whole banner and skips ad loading entirely.
     */
    public void showRecommend(LyricViewMarker marker, RecommendListItem listItem) {
        if (listItem != null && listItem.getList() != null && listItem.getList().size() > 0) {
            List<Article> articles = new ArrayList<>();
            List<Album> albums = new ArrayList<>();
            List<BannerBean> beans = new ArrayList<>();
            List<RecommendItem> list = listItem.getList();
            // 排个序
            Collections.sort(list, new Comparator<RecommendItem>() {
                @Override
                public int compare(RecommendItem o1, RecommendItem o2) {
                    return o1.getWeight() > o2.getWeight() ? 1 :
                            (o1.getWeight() < o2.getWeight() ? -1 : 0);
                }
            });
            for (int i = 0; i < list.size(); i++) {
                RecommendItem item = list.get(i);
                BannerBean bean = new BannerBean();
                bean.imgUrl = item.getPic();
                // Copied into an effectively final local so the lambda captures this item's index;
                // it is the zero-based index after sorting, so the first frame is reported as
                // 第0帧banner.
                int position = i;
                bean.listener = (View v) ->
                        onBannerClick(marker, listItem, item, position, v);
                bean.type = -1000;
                beans.add(bean);
                // Only type 3 items (related article) and type 2 items (related album) add records
                // to save; any other type still gets a banner page but stores nothing.
                if (item.getType() == 3) {
                    articles.add(item.getRelativeArticle());
                } else if (item.getType() == 2) {
                    albums.add(item.getRelativeAlbum());
                }
            }
            holder.studyLogRepository.saveArticles(articles);
            holder.studyLogRepository.saveAlbums(albums);
            adapter = new BannerPagerAdapter(getContext(), beans);
            autoScrollViewPager.setAdapter(adapter);
            pageControl.setPointCount(beans.size());
            pageControl.setupWithViewPager(autoScrollViewPager, pageControl, new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    pageControl.setCurrentIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Pages advance every 5000 ms; the two duration factors set the speed of automatic and
            // swiped transitions separately, 10 and 1.
            autoScrollViewPager.setInterval(5 * 1000);
            autoScrollViewPager.setAutoScrollDurationFactor(10);
            autoScrollViewPager.setSwipeScrollDurationFactor(1);
            autoScrollViewPager.startAutoScroll();
            // Called only after the adapter and page control are set up, because the ad managers
            // add their page to them.
            loadAds(marker);
        } else {
            setVisibility(GONE);
        }
    }

    private void onBannerClick(LyricViewMarker marker, RecommendListItem listItem,
                               RecommendItem item, int position, View v) {
        // Navigation uses the same AppNavigator call and arguments as the top-four recommendation
        // cells, so a banner frame and a cell for the same item open the same target.
        AppNavigator.handleRecommendItem(holder, marker, listItem, -1, item);
        AnalyticsUtils.trackExtensiveRecommend(ContextResolver.resolveContext(marker), "第" + position + "帧banner");
    }


    private void loadAds(LyricViewMarker marker) {
        // The callback runs only when AdManager reports ads as enabled; otherwise no ad request is
        // made.
        AdManager.checkAdEnabled(holder, () -> {
            loadCustomAd(marker);
        });
    }


    private void loadCustomAd(LyricViewMarker marker) {
        // Both transformers are applied before subscribing; a null ad reaching onResult leaves the
        // banner unchanged.
        AdManager.requestCustomAd(holder, 2)
                .compose(RxTransformers.bindLifecycle(marker))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<CustomAd>() {
                    @Override
                    public void onResult(CustomAd customAd) {
                        if (customAd != null) {
                            if (customAd.getCompanId() == -999) {
                                // 如果此id为-999，则从有道请求广告
                                loadYouDaoAd(marker);
                            } else {
                                // 展示自有广告
                                AdManager.showCustomAd(context, adapter, pageControl, holder, customAd);
                            }
                        }
                    }
                });
    }


    private void loadYouDaoAd(LyricViewMarker marker) {
        // Unlike loadCustomAd, only the lifecycle transformer is applied here; the manager
        // receives the pager, adapter and indicator so it can place the ad itself.
        YouDaoAdManager.loadNativeAd(context, autoScrollViewPager, adapter, pageControl, holder)
                .compose(RxTransformers.bindLifecycle(marker))
                .subscribe(new ErrorToastObserver<YouDaoNative>() {
                    @Override
                    public void onResult(YouDaoNative ydn) {
                        // Stored so onComplete can destroy it; a later load would overwrite this
                        // reference.
                        nativeAd = ydn;
                    }
                });
    }


    @Override
    public void onComplete() {
        // Does nothing when no YouDao ad has loaded; the reference is not cleared after destroy.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
