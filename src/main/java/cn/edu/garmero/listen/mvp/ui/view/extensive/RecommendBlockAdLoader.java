/*
 * Shows one large-image ad block among the article recommendations, choosing between a custom ad
 * from AdManager and a YouDao native ad. loadAds first lets AdManager.prepareAds run, then fetches
 * a custom ad. A missing ad or a companion id of -999 falls back to requestNativeAd; otherwise
 * onCustomAd picks an ad item off the main thread. Both paths inflate the same block layout, load
 * its image through loadBlockImage and insert it into the container, each with its own click and
 * tracking calls. onComplete sets the destroyed flag and destroys any native ad request, so the
 * host calls it on teardown.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ad.CustomAd;
import cn.edu.garmero.listen.bean.ad.CustomAdItem;
import cn.edu.garmero.listen.callback.CompleteListener;
import cn.edu.garmero.listen.callback.NextListener;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.HardnessUtils;
import cn.edu.garmero.listen.utils.ad.AdManager;
import cn.edu.garmero.listen.utils.ad.YouDaoAdManager;
import cn.edu.garmero.listen.utils.glide.ImageLoader;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.YouDaoNative;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 文章推荐里 展示一个大图广告
 */

public class RecommendBlockAdLoader implements CompleteListener {

    /**
     * Parent layout the ad block is inserted into; its current child count decides the insertion
     * index.
     */
    private ViewGroup container;
    /**
     * Handed to YouDao impression tracking together with the inserted native ad view.
     */
    private NestedScrollView scrollView;
    private AppHolder appHolder;
    private Context context;

    /**
     * Kept only so onComplete can destroy the native ad request; it stays null on the custom-ad
     * path.
     */
    private YouDaoNative nativeAd;
    /**
     * Set by onComplete and checked when a native response arrives, so no block is added after
     * teardown.
     */
    private boolean destroyed;

    public RecommendBlockAdLoader(Context context, ViewGroup container, NestedScrollView scrollView, AppHolder appHolder) {
        this.context = context;
        this.container = container;
        this.scrollView = scrollView;
        this.appHolder = appHolder;
    }

    /**
     * The custom-ad request runs only inside continueNext, after AdManager.prepareAds calls back.
     * It is bound to the marker's lifecycle and delivered on the main thread, so onNext may touch
     * views.
     */
    public void loadAds(LyricViewMarker marker) {
        NextListener next = new NextListener() {
            @Override
            public void continueNext() {
                AdManager.loadCustomAd(appHolder, 3).
                        compose(RxTransformers.bindLifecycle(marker)).
                        compose(RxTransformers.ioMainTransformer()).
                        subscribe(new ErrorToastObserver<CustomAd>() {
                            @Override
                            public void onNext(CustomAd ad) {
                                // A null ad and the -999 companion id both fall back to a YouDao
                                // native ad; any other ad is shown as a custom ad.
                                if (ad == null) {
                                    requestNativeAd();
                                } else if (ad.getCompanId() == -999) {
                                    requestNativeAd();
                                } else {
                                    onCustomAd(ad);
                                }
                            }
                        });
            }
        };
        AdManager.prepareAds(appHolder, next);
    }

    private void requestNativeAd() {
        // The returned handle overwrites any earlier one in nativeAd; the response itself arrives
        // later through onNativeResponse.
        nativeAd = YouDaoAdManager.loadNativeAd(context, response -> onNativeResponse(response));
    }

    /**
     * Returns Void to fit the callback type that YouDaoAdManager.loadNativeAd takes; the value
     * returned is always null.
     */
    private Void onNativeResponse(NativeResponse response) {
        if (destroyed) {
            return null;
        }
        // View work is posted to the Android main thread, so inflation and insertion run there
        // whatever thread delivered the response.
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(() -> addNativeAdView(response));
        return null;
    }

    private void addNativeAdView(NativeResponse response) {
        // Inflated without a parent, so the layout params below must be set explicitly before the
        // view is added to the container.
        View view = LayoutInflater.from(context).inflate(R.layout.view_recommend_block_ad, null);
        ImageView img = view.findViewById(R.id.recommend_items_block_ad_img);
        TextView mainTitleTv = view.findViewById(R.id.recommend_items_block_main_title);
        TextView subTitleTv = view.findViewById(R.id.recommend_items_block_sub_title);

        mainTitleTv.setText(response.getTitle());
        subTitleTv.setText(response.getText());

        // The listener goes on the image only, but the click is recorded against the whole block
        // view.
        loadBlockImage(img, response.getMainImageUrl(), view1 -> onNativeAdClick(response, view, view1));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 15dp gap above the block, converted to pixels for the current screen density.
        param.setMargins(0, DisplayUtils.dpToPx(context, 15.0F), 0, 0);
        view.setLayoutParams(param);
        // Puts the ad at index min(childCount, 4). With 3 children it is appended at index 3, and
        // with 4 it is appended at index 4. With 6 it is inserted at index 4, which pushes the old
        // fifth child down.
        if (container.getChildCount() <= 4) {
            container.addView(view);
        } else {
            container.addView(view, 4);
        }
        // Tracking starts only once the view is in the container, and it is given the scroll view
        // that hosts it.
        YouDaoAdManager.trackImpression(context, scrollView, view, response);
    }

    private void onNativeAdClick(NativeResponse response, View mainView, View view1) {
        // The click is reported to the YouDao response before the destination is opened and the
        // analytics event is sent.
        response.recordClick(mainView);
        AppNavigator.openUrlIfHttp(context, response.getClickDestinationUrl());
        AnalyticsUtils.trackAdClick(context, "推荐-大图", HardnessUtils.getHardness(appHolder));
    }

    private void onCustomAd(CustomAd ad) {
        // Picking an ad item moves to the io scheduler; loadCustomAdItem then returns to the main
        // thread to build the view.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> loadCustomAdItem(ad));
    }

    private void loadCustomAdItem(CustomAd ad) {
        CustomAdItem adItem = AdManager.pickAdItem(ad);
        // When the ad yields no item, no block is added and nothing is tracked.
        if (adItem == null) return;

        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(() -> addCustomAdView(adItem, ad));
    }

    private void addCustomAdView(CustomAdItem adItem, CustomAd ad) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_recommend_block_ad, null);
        ImageView img = view.findViewById(R.id.recommend_items_block_ad_img);
        TextView mainTitleTv = view.findViewById(R.id.recommend_items_block_main_title);
        TextView subTitleTv = view.findViewById(R.id.recommend_items_block_sub_title);

        mainTitleTv.setText(adItem.getTitle());
        subTitleTv.setText(adItem.getSubtitle());

        loadBlockImage(img, adItem.getPicLink(), view1 -> onCustomAdClick(adItem, ad, view1));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, DisplayUtils.dpToPx(context, 15.0F), 0, 0);
        view.setLayoutParams(param);
        if (container.getChildCount() <= 4) {
            container.addView(view);
        } else {
            container.addView(view, 4);
        }
        // Custom ads log a shown event with the companion id rather than a YouDao impression.
        // Their clicks likewise log the companion id and record nothing on a response.
        AnalyticsUtils.trackAdCompanyShown(context, "推荐-大图", ad.getCompanId());
    }

    private void onCustomAdClick(CustomAdItem adItem, CustomAd ad, View view1) {
        AppNavigator.openUrlIfHttp(context, adItem.getSkipLink());
        AnalyticsUtils.trackAdCompanyClick(context, "推荐-大图", HardnessUtils.getHardness(appHolder), ad.getCompanId());
    }

    private void loadBlockImage(ImageView imageView, String imageUrl, View.OnClickListener listener) {
        imageView.setOnClickListener(listener);
        // The image is cropped to the screen width by the app's own CropTransformation and then
        // given 3dp rounded corners. The placeholder shows until loading ends.
        ImageLoader.load(context, imageUrl).
                placeholder(R.drawable.album_default_img).
                transform(new MultiTransformation(new cn.edu.garmero.listen.utils.glide.CropTransformation(context, DisplayUtils.getScreenWidth(context)), new RoundedCornersTransformation(DisplayUtils.dpToPx(context, 3.0F), 0))).
                into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        super.onLoadFailed(drawable);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    @Override
    public void onComplete() {
        // Raised before the destroy call, so a native response that arrives later is dropped in
        // onNativeResponse.
        destroyed = true;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
