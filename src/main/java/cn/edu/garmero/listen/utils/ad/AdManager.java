/*
 * Gives list screens an AlbumListController without inserting ads: every list method installs a
 * PlainListController whose adapter is the caller's own and whose positions map one to one. The
 * show, start, setup and feed methods all call loadAd on the controller, which does nothing for
 * controllers made here, and release calls its empty release. The request methods return either an
 * empty Observable or, for the splash screen, one placeholder CustomAd. pickAdItem is the only
 * method with real selection logic, a weighted random choice among a CustomAd's items.
 */
package cn.edu.garmero.listen.utils.ad;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ad.CustomAd;
import cn.edu.garmero.listen.bean.ad.CustomAdItem;
import cn.edu.garmero.listen.callback.NextListener;
import cn.edu.garmero.listen.mvp.ui.adapter.BannerPagerAdapter;
import cn.edu.garmero.listen.mvp.ui.view.PageControl;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;
import cn.edu.garmero.listen.utils.ad.adapter.AlbumListController;

import io.reactivex.Observable;

import java.util.List;
import java.util.Random;

/**
 * 广告入口。本版本不展示广告：广告开关始终关闭，列表拿到的是不插广告的控制器（原列表适配器原样显示），
 * 自有广告和有道广告的请求都不返回结果。
 */
public class AdManager {

    /**
     * One shared Random serves every pickAdItem call instead of creating a new generator each
     * time.
     */
    private static final Random RANDOM = new Random();

    /** 不插广告的列表控制器：适配器就是原适配器，位置不做换算 */
    static class PlainListController extends AlbumListController {

        PlainListController(AppHolder holder, RecyclerView.Adapter adapter, Activity activity) {
            super(holder, adapter, activity);
        }

        @Override
        public void initAd(String adTag) {
            // Storing the tag in the inherited field is the only effect of initAd here.
            this.tag = adTag;
        }

        @Override
        public void loadAd() {
        }

        @Override
        public void destroyAd() {
        }

        @Override
        public RecyclerView.Adapter getAdapter() {
            return adapter;
        }

        @Override
        public int getOriginalPosition(int position) {
            // The identity mapping means adapter positions can be used directly as item indexes.
            return position;
        }

        @Override
        public void release() {
        }
    }

    /**
     * 给列表装上原适配器（在调用线程，即主线程上），返回的控制器在订阅后发出。
     */
    private static Observable<AlbumListController> plainList(RecyclerView.Adapter adapter, RecyclerView recyclerView,
                                                             Activity activity, AppHolder holder, String tag,
                                                             boolean attach) {
        // attach decides whether this method sets the adapter on the list; a null RecyclerView
        // only skips that step, and a controller is still returned.
        if (attach && recyclerView != null) {
            RecyclerViewHelper.setupRecyclerView(recyclerView, adapter, activity);
        }
        PlainListController controller = new PlainListController(holder, adapter, activity);
        controller.initAd(tag);
        return Observable.<AlbumListController>just(controller);
    }

    /** 专辑详情页的文章列表 */
    public static Observable<AlbumListController> load(RecyclerView.Adapter adapter, RecyclerView recyclerView,
                                                       Activity activity, AppHolder holder, String tag) {
        return plainList(adapter, recyclerView, activity, holder, tag, true);
    }

    /** 泛听“更多”列表 */
    public static Observable<AlbumListController> loadListAd(RecyclerView.Adapter adapter, RecyclerView recyclerView,
                                                             Activity activity, AppHolder holder, String tag) {
        return plainList(adapter, recyclerView, activity, holder, tag, true);
    }

    /** 专辑列表页 */
    public static Observable<AlbumListController> loadTask(RecyclerView.Adapter adapter, RecyclerView recyclerView,
                                                           Context context, AppHolder holder, String tag) {
        // A non-activity context gives the controller a null activity, while the adapter setup
        // below still uses the context.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (recyclerView != null) {
            RecyclerViewHelper.setupRecyclerView(recyclerView, adapter, context);
        }
        // attach is false because the adapter was already set above with the context, so it is not
        // set a second time with a possibly null activity.
        return plainList(adapter, recyclerView, activity, holder, tag, false);
    }

    /** 精听分类列表 */
    public static Observable<AlbumListController> attachAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView,
                                                                Activity activity, AppHolder holder, String tag) {
        return plainList(adapter, recyclerView, activity, holder, tag, true);
    }

    /** 推荐页动态流：调用方自己给列表设适配器 */
    public static Observable<AlbumListController> loadFeedAds(RecyclerView.Adapter adapter, RecyclerView recyclerView,
                                                              Activity activity, AppHolder holder, String tag) {
        return plainList(adapter, recyclerView, activity, holder, tag, false);
    }

    public static void showAd(AlbumListController controller, AppHolder holder) {
        if (controller != null) {
            // For controllers made in this class loadAd does nothing, so this amounts to a null
            // check.
            controller.loadAd();
        }
    }

    public static void startTask(AlbumListController controller, AppHolder holder) {
        showAd(controller, holder);
    }

    public static void setupController(AlbumListController controller, AppHolder holder) {
        showAd(controller, holder);
    }

    public static void showFeedAds(AlbumListController controller, AppHolder holder) {
        showAd(controller, holder);
    }

    public static void release(AlbumListController controller, AppHolder holder) {
        if (controller != null) {
            controller.release();
        }
    }

    /** 广告开关关闭：不调用 next */
    public static void checkAdEnabled(AppHolder holder, Runnable next) {
    }

    /** 广告开关关闭：不调用 next */
    public static void prepareAds(AppHolder holder, NextListener next) {
    }

    /** 没有自有广告：不发出任何数据 */
    public static Observable<CustomAd> requestCustomAd(AppHolder holder, int position) {
        return Observable.empty();
    }

    public static Observable<CustomAd> loadCustomAd(AppHolder holder, int position) {
        return Observable.empty();
    }

    /** 开屏广告：没有自有广告，发出一个“无广告”（companId 为 -999）的结果，启动页据此显示默认图并照常跳转 */
    public static Observable<CustomAd> loadAd(AppHolder holder, int position) {
        CustomAd noAd = new CustomAd();
        noAd.setCompanId(-999);
        return Observable.just(noAd);
    }

    public static void showCustomAd(Context context, BannerPagerAdapter adapter, PageControl pageControl,
                                    AppHolder holder, CustomAd customAd) {
    }

    /** 动态流中第一条广告的位置：不插广告，取最大值 */
    public static int getFirstAdPosition() {
        // Any real position is smaller than Integer.MAX_VALUE, so a feed comparing against it
        // never reaches an ad slot.
        return Integer.MAX_VALUE;
    }

    public static void refresh(AppHolder holder) {
    }

    public static void onStageChanged(AppHolder holder) {
    }

    /**
     * 按各条广告的 prValue 加权随机选一条；权重都不大于 0 时取第一条，没有广告时返回 null。
     */
    public static CustomAdItem pickAdItem(CustomAd ad) {
        // A null ad, a null list or an empty list all return null before either loop runs.
        if (ad == null || ad.getAdMains() == null || ad.getAdMains().isEmpty()) {
            return null;
        }
        List<CustomAdItem> items = ad.getAdMains();
        double total = 0;
        for (CustomAdItem item : items) {
            // Negative weights count as 0, so such items can never be picked while some weight is
            // positive.
            total += Math.max(0, item.getPrValue());
        }
        if (total <= 0) {
            return items.get(0);
        }
        // Example: weights 1 and 3 give a total of 4; a target of 2.5 becomes 1.5 after the first
        // item and -0.5 after the second, so the second is returned, which happens with chance
        // 3/4.
        double target = RANDOM.nextDouble() * total;
        for (CustomAdItem item : items) {
            target -= Math.max(0, item.getPrValue());
            if (target < 0) {
                return item;
            }
        }
        // A floating-point guard: if rounding leaves target at or just above 0 after every
        // subtraction, the last item is returned.
        return items.get(items.size() - 1);
    }

    public static CustomAdItem selectAdItem(CustomAd ad) {
        return pickAdItem(ad);
    }
}
