/*
 * Keeps the ad entry points callable while producing no ads: each method returns null, returns an
 * empty Observable or does nothing, and none of them reads its arguments. Callers must cope with a
 * null YouDaoNative or adapter, and subscribers to the banner Observable only ever see completion.
 */
package cn.edu.garmero.listen.utils.ad;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.ui.adapter.BannerPagerAdapter;
import cn.edu.garmero.listen.mvp.ui.view.PageControl;
import cn.edu.garmero.listen.mvp.ui.view.autoscrollviewpager.AutoScrollViewPager;

import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.YouDaoNative;
import com.youdao.sdk.nativeads.YouDaoRecyclerAdapter;

import io.reactivex.Observable;

/**
 * 有道广告。本版本不展示广告：不发请求，不回调，不建广告适配器。
 */
public class YouDaoAdManager {

    /** 原生广告返回时的回调 */
    public interface NativeAdCallback {
        /**
         * Declared to return Void, so an implementation can only return null.
         */
        Void onResponse(NativeResponse response);
    }

    /** 不请求广告，返回 null，callback 不会被调用 */
    public static YouDaoNative loadNativeAd(Context context, NativeAdCallback callback) {
        return null;
    }

    /** 轮播图里的有道广告：不发出任何数据 */
    public static Observable<YouDaoNative> loadNativeAd(Context context, AutoScrollViewPager viewPager,
                                                        BannerPagerAdapter adapter, PageControl pageControl,
                                                        AppHolder holder) {
        // An empty Observable completes as soon as it is subscribed and emits nothing, so the view
        // pager, adapter and page control passed in are left as they were.
        return Observable.empty();
    }

    /**
     * Does nothing, so no impression is recorded.
     */
    public static void trackImpression(Context context, View scrollView, View adView, NativeResponse response) {
    }

    /** 不建广告适配器，返回 null（AdManager 不会创建用到它的 CachedTask） */
    public static YouDaoRecyclerAdapter createAdapter(Activity activity, RecyclerView.Adapter adapter,
                                                      String adTag, AppHolder holder) {
        return null;
    }

    public static void loadAd(YouDaoRecyclerAdapter adapter, AppHolder holder) {
    }

    public static void resetAdapter(YouDaoRecyclerAdapter adapter) {
    }
}
