/*
 * Wraps another RecyclerView adapter and interleaves custom ad rows into its list. Ad k is placed
 * at firstAdPosition + k*interval; toWrappedPosition, isAdPosition and toAdIndex translate list
 * positions on that rule, and every row that is not an ad is created and bound by the wrapped
 * adapter. Ads are picked by weighted random choice over customAds: start, a reset or insertion in
 * the wrapped data, or the list coming to rest past the last bound ad slot calls loadNextAd, which
 * on the io thread counts how many ad slots the visible range reaches and posts each new ad to the
 * main thread. Nothing loads before start(), and release() detaches the observer and scroll
 * listener.
 */
package cn.edu.garmero.listen.mvp.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.edu.garmero.listen.utils.glide.ImageLoader;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.HardnessUtils;
import cn.edu.garmero.listen.utils.ad.AdManager;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;

import com.bumptech.glide.load.MultiTransformation;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import timber.log.Timber;

/**
 * 动态信息流广告
 */
public class DynamicFlowAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /*动态广告插入间隔*/
    private final int interval = 6;
    /**
     * View type reserved for ad rows; onCreateViewHolder and onBindViewHolder route on it, so the
     * wrapped adapter must never return this value as its own type.
     */
    private final int adViewType = -10000;

    private AppHolder appHolder;
    /**
     * Passed to analytics with each ad impression and click.
     */
    private String pageTag;
    private Activity activity;
    private RecyclerView.Adapter wrappedAdapter;
    private List<AdItem> adItems = new ArrayList<>();
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private RecyclerView.OnScrollListener scrollListener;

    /*自定义广告*/
    private List<CustomAd> customAds;
    private RecyclerView recyclerView;
    /**
     * Keys are running totals of attrValue built by initWeights, e.g. weights 2 and 3 give keys
     * 2.0 and 5.0; the last key is the total weight.
     */
    private TreeMap<Double, CustomAd> weightedAds = new TreeMap<>();
    /**
     * Running total used while building weightedAds; when it ends nonzero, initWeights creates
     * random up front.
     */
    private double attrValueSum;
    private Random random;
    /*第一次广告展示位置*/
    private int firstAdPosition = -1;
    /*已加载的广告条数*/
    private AtomicInteger loadedAdCount = new AtomicInteger();
    /**
     * Set by start(); until then loadNextAd returns at once, so data changes and scrolls load
     * nothing.
     */
    private boolean started;


    /**
     * customAds must not be null, as initWeights iterates it; the observer and scroll listener are
     * attached here, but ads only load after start().
     */
    public DynamicFlowAdAdapter(Activity activity
            , RecyclerView.Adapter wrappedAdapter
            , RecyclerView recyclerView
            , AppHolder appHolder
            , String pageTag
            , List<CustomAd> customAds)
    {
        super();
        this.activity = activity;
        this.wrappedAdapter = wrappedAdapter;
        this.appHolder = appHolder;
        this.pageTag = pageTag;
        this.customAds = customAds;
        this.recyclerView = recyclerView;
        registerDataObserver();
        initWeights();
        attachScrollListener();
    }


    /**
     * Ad rows get this adapter's own layout; every other view type is created by the wrapped
     * adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == adViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dynamic_flow_ad_item,parent,false);
            return new AdViewHolder(view);
        } else {
            RecyclerView.ViewHolder holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == adViewType) {
            if (!(holder instanceof AdViewHolder)) {
                Timber.e("===>判断错误!!!! position:" + position + ",firstAdPosition:" + firstAdPosition + ",holder:" + holder + ",adList.size:" + adItems.size());
            }
            // Example with firstAdPosition 3: position 9 gives (9 - 2) / 6 = 1, the second ad.
            int adIndex = toAdIndex(position);
            AdItem adItem = adItems.get(adIndex);
            ((AdViewHolder)holder).bind(adItem);
            /*更新已加载的广告条数*/
            if (loadedAdCount.get() < adIndex + 1) {
                // loadedAdCount keeps the highest ad index bound so far plus one, so it only grows
                // as the user reaches further ads; computeAdsToInsert and the scroll listener
                // compare against it.
                loadedAdCount.set(adIndex + 1);
            }
        } else {
            int wrappedPosition = toWrappedPosition(position);
            // Skips binding when the translated position is outside the wrapped list.
            if (wrappedAdapter != null && wrappedPosition >= 0 && wrappedPosition <= wrappedAdapter.getItemCount() - 1) {
                wrappedAdapter.onBindViewHolder(holder, wrappedPosition);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions that are not ads ask the wrapped adapter for the type of the translated
        // position.
        if (isAdPosition(position)) {
            return adViewType;
        }
        return wrappedAdapter.getItemViewType(toWrappedPosition(position));
    }

    @Override
    public int getItemCount() {
        // The ads counted here are capped by getMaxAdCount, so loaded ads beyond that cap are not
        // shown.
        return wrappedAdapter.getItemCount() + getAdCount();
    }

    @Override
    public long getItemId(int position) {
        // All ad rows share the id -1.
        return isAdPosition(position) ? -1 : wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    /**
     * RecyclerView.Adapter.setHasStableIds throws while the adapter has registered observers, so
     * this adapter's own observer is taken off the wrapped adapter around the call and put back
     * after.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        if (adapterDataObserver != null) {
            wrappedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        wrappedAdapter.setHasStableIds(hasStableIds);
        if (adapterDataObserver != null) {
            wrappedAdapter.registerAdapterDataObserver(adapterDataObserver);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Each lifecycle callback goes to the base class for ad holders and to the wrapped adapter
        // for its own holders.
        if (holder instanceof AdViewHolder) {
            super.onViewRecycled(holder);
        } else {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof AdViewHolder) {
            super.onViewAttachedToWindow(holder);
        } else {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof AdViewHolder) {
            super.onViewDetachedFromWindow(holder);
        } else {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only the wrapped adapter is told about attach and detach.
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }




    /**
     * 异步插入广告item
     */
    private void addAdItemAsync(AdItem adItem) {
        // Posted to the main thread because loadNextAd's onNext runs on the io thread, so the list
        // change and insert notification happen on the UI thread.
        AndroidSchedulers.mainThread().scheduleDirect(() -> addAdItem(adItem));
    }

    /**
     * The new ad's slot is firstAdPosition + (ads already loaded) * interval: with firstAdPosition
     * 3 and two ads loaded, it goes to 15. The empty case gives the same value as the general
     * formula.
     */
    private void addAdItem(AdItem adItem) {
        int itemPosition;
        if (adItems.isEmpty()) {
            itemPosition = firstAdPosition;
        } else {
            itemPosition = firstAdPosition + adItems.size() * interval;
        }
        adItems.add(adItem);
        // The insert is only announced when the slot lies at or before the last visible row; -1
        // from getLastVisiblePosition announces nothing.
        int lastVisiblePosition = getLastVisiblePosition();
        if (lastVisiblePosition >= itemPosition) {
            notifyItemInserted(itemPosition);
        }
    }


    private void loadNextAd() {
        if (!started) return;
        // firstAdPosition is read here only to start the chain; computeAdsToInsert runs on the io
        // thread and emits one value per ad to add, and with no observeOn each onNext runs there
        // too.
        Observable.just(firstAdPosition)
                .subscribeOn(Schedulers.io())
                .flatMap(index -> computeAdsToInsert(index))
                .subscribe(new ErrorToastObserver<Integer>() {
                    @Override
                    public void onNext(Integer adResp) {
                        // Created lazily when initWeights left it null.
                        if (random == null) {
                            random = new Random();
                        }
                        // weightedAds holds running totals, so the last key is the total weight;
                        // an empty map or a total below 1 leaves nothing to pick.
                        if (weightedAds.isEmpty()) {
                            return;
                        }
                        int max = weightedAds.lastKey().intValue();
                        if (max < 1) {
                            return;
                        }
                        // Pick a point in [0, max) and take the first running total at or above
                        // it: with keys 2.0 and 5.0, draws 0 to 2 pick the first ad and 3 to 4 the
                        // second. A fractional total is cut to its integer part.
                        double targetValue = random.nextInt(max);
                        Map.Entry<Double, CustomAd> entry = weightedAds.ceilingEntry(targetValue);
                        if (entry != null) {
                            // AdManager.selectAdItem chooses one item of the chosen ad; a null
                            // result is logged and nothing is added.
                            CustomAdItem customAdItem = AdManager.selectAdItem(entry.getValue());
                            if (customAdItem != null) {
                                // The ad's company id is copied onto the item, which bindItem and
                                // onItemClick pass to analytics.
                                customAdItem.setCompanId(entry.getValue().getCompanId());
                                addAdItemAsync(new AdItem(customAdItem));
                            } else {
                                Timber.e("===>customAdItem:null");
                            }
                        } else {
                            Timber.e("===>entry:null");
                        }
                    }
                });
    }

    /**
     * 计算需要插入的广告
     */
    private ObservableSource<Integer> computeAdsToInsert(Integer index) throws Exception {
        // Fetched on first use, and again after reset sets it back to -1.
        if (firstAdPosition < 0) {
            firstAdPosition = AdManager.getFirstAdPosition();
        }
        int lastVisiblePosition = getLastVisiblePosition();
        // Below 3, including -1 when there is no LinearLayoutManager, no ad is requested.
        if (lastVisiblePosition < 3) {
            return Observable.empty();
        }
        // Slots reached by the visible range, plus one ahead: firstAdPosition 3 and last visible
        // 15 give (15 - 3) / 6 + 1 = 3; a last visible row above the first slot gives 1.
        int targetNum = ((lastVisiblePosition < firstAdPosition) ? 0 : (lastVisiblePosition - firstAdPosition) / interval) + 1;
        // Counted against loadedAdCount, the ads already bound, not against adItems: with 3 slots
        // and 1 bound, range(0, 2) asks for two more ads.
        int count = targetNum - loadedAdCount.get();
        if (count > 0) {
            return Observable.range(0, count);
        } else {
            return Observable.empty();
        }
    }

    /**
     * 开始异步加载广告
     */
    public void start() {
        started = true;
        loadNextAd();
    }

    /**
     * 获取总广告数
     */
    private int getAdCount(){
        return Math.min(getMaxAdCount(), adItems.size());
    }

    /**
     * 计算可以展现的最大广告数
     * 第一个广告出现后，后面每隔5个Item出现一个广告
     */
    private int getMaxAdCount() {
        // Example with 20 wrapped items and firstAdPosition 3: max1 = 17 / 6 + 1 = 3, max2 = 0,
        // result (20 + 3 + 0 - 3) / 6 + 1 = 4.
        int max1 = ((wrappedAdapter.getItemCount() - firstAdPosition) / interval) + 1;
        int max2 = max1 / interval;
        return (wrappedAdapter.getItemCount() + max1 + max2 - firstAdPosition) / interval + 1;
    }

    /**
     * 通过位置来判断当前位置应该展示广告或者其他内容
     */
    public boolean isAdPosition(int position) {
        // Both checks are needed: position 9 with firstAdPosition 3 is on the grid, but is an ad
        // only once at least two ads are loaded.
        boolean isInterval = (position - firstAdPosition) % interval == 0;
        boolean hasLoad = ((position - firstAdPosition) / interval) < adItems.size();
        return isInterval && hasLoad;
    }

    /**
     * 列表位置转被包装适配器中的位置
     */
    public int toWrappedPosition(int position) {
        if (position < firstAdPosition) return position;
        // Subtracts the ads above this row, capped at the number loaded: with firstAdPosition 3
        // and two ads, row 10 maps to 10 - min(2, 2) = 8 and row 4 to 3.
        return position - Math.min((position - firstAdPosition) / interval + 1, adItems.size());
    }


    /**
     * 列表位置转广告列表下标
     */
    private int toAdIndex(int position) {
        // Meant for ad positions; adding one before dividing keeps the result at k for slot
        // firstAdPosition + k*interval.
        return (position - (firstAdPosition - 1)) / interval;
    }

    /**
     * 获取屏幕最下方的View的位置
     */
    private int getLastVisiblePosition() {
        // Any other layout manager, or no RecyclerView, yields -1, which stops ad loading in
        // computeAdsToInsert.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else {
            return -1;
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears loaded ads, forces firstAdPosition to be fetched again and restarts loading
        // through start().
        adItems.clear();
        firstAdPosition = -1;
        loadedAdCount.set(0);
        start();
    }


    /**
     * 注册基础适配器的数据监听，通知广告适配器刷新UI，动态添加广告item
     */
    private void registerDataObserver() {
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Any change in the wrapped list shifts ad positions, so the whole list is
                // redrawn; full changes and insertions can also expose new ad slots, so they
                // trigger loadNextAd.
                notifyDataSetChanged();
                loadNextAd();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Inserted ranges reload the whole list, since ad rows shift the positions.
                notifyDataSetChanged();
                loadNextAd();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                notifyDataSetChanged();
            }
        };
        // Registered from the constructor; release and setHasStableIds are the places that
        // unregister it.
        wrappedAdapter.registerAdapterDataObserver(adapterDataObserver);
    }

    public void release() {
        // Leaves started as it is; only the loaded ads and both listeners are dropped.
        adItems.clear();
        /*解绑监听*/
        if (adapterDataObserver != null) {
            wrappedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            adapterDataObserver = null;
        }
        if (scrollListener != null && recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

    }

    /*初始化权重*/
    private void initWeights() {
        for (CustomAd ad : customAds) {
            // Ads with company id -999 or -1000, or with no adMains entries, get no weight and are
            // never picked.
            if (ad.getCompanId() != -999 && ad.getCompanId() != -1000 && !ad.getAdMains().isEmpty()) {
                attrValueSum += ad.getAttrValue();
                // Keys are running totals, so an ad whose attrValue is 0 gets the previous key and
                // replaces that ad in the map.
                weightedAds.put(attrValueSum, ad);
            }
        }
        // Otherwise random is created lazily in onNext.
        if (attrValueSum != 0) {
            random = new Random();
        }
    }

    /**
     * 新增滚动监听，滚动停止时动态加载广告
     */
    private void attachScrollListener() {
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only acts when scrolling has stopped; intermediate scroll events are
                    // ignored.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastNotSeenAdPosition;

                        // Position of the last ad slot already bound: 0 when none, otherwise
                        // firstAdPosition + (loaded - 1) * interval, e.g. 3 + 2 * 6 = 15 for three
                        // bound ads with firstAdPosition 3.
                        if (loadedAdCount.get() == 0) {
                            lastNotSeenAdPosition = 0;
                        } else if (loadedAdCount.get() == 1) {
                            lastNotSeenAdPosition = firstAdPosition;
                        } else {
                            lastNotSeenAdPosition = firstAdPosition + (loadedAdCount.get() - 1) * interval;
                        }

                        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                        // New ads are requested only once the last visible row reaches that slot.
                        if (lastVisiblePosition >= lastNotSeenAdPosition) {
                            loadNextAd();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Holder for ad rows; its views come from view_dynamic_flow_ad_item.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        ViewGroup customAdContainer;

        LinearLayout adContainer;
        ImageView image;
        TextView title;
        TextView subtitle;

        AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);
            customAdContainer = itemView.findViewById(R.id.custom_ad_container);
            image = itemView.findViewById(R.id.dynamic_flow_ad_img);
            title = itemView.findViewById(R.id.dynamic_flow_ad_title);
            subtitle = itemView.findViewById(R.id.dynamic_flow_ad_line1_text1);
        }

        public void bind(AdItem adItem) {
            bindItem(adItem.adItem);
        }

        /**
         * Runs on every bind, so each rebind, including after notifyDataSetChanged, reports
         * another impression.
         */
        private void bindItem(CustomAdItem customAdItem) {
            customAdContainer.setVisibility(View.VISIBLE);
            // The crop size is read from the image view's layout params, not its measured size;
            // corners are rounded by 5dp.
            ImageLoader.with(appHolder.appContext).load(customAdItem.getPicLink())
                    .placeholder(R.drawable.album_default_img)
                    .error(R.drawable.album_default_img)
                    .transform(new MultiTransformation(new CropTransformation(image.getLayoutParams().width, image.getLayoutParams().height, CropTransformation.CropType.CENTER),
                            new RoundedCornersTransformation(DisplayUtils.dpToPx(appHolder.appContext, 5f), 0)))
                    .into(image);
            title.setText(customAdItem.getTitle());
            subtitle.setText(customAdItem.getSubtitle());
            // Clicks on the whole ad container open the item's skip link and record a click.
            adContainer.setOnClickListener(v -> onItemClick(customAdItem, v));
            /*广告曝光*/
            AnalyticsUtils.trackAdCompanyShown(activity
                    , pageTag
                    , customAdItem.getCompanId());
        }

        /**
         * The click event also carries HardnessUtils.getHardness(appHolder) along with the page
         * tag and company id.
         */
        private void onItemClick(CustomAdItem customAdItem, View view) {
            /*打开链接*/
            AppNavigator.openUrlIfHttp(appHolder.appContext, customAdItem.getSkipLink());
            /*广告点击*/
            AnalyticsUtils.trackAdCompanyClick(activity
                    , pageTag
                    , HardnessUtils.getHardness(appHolder), customAdItem.getCompanId());

        }
    }

    /**
     * 广告数据项
     */
    class AdItem {
        int viewType = 3;
        CustomAdItem adItem;

        AdItem(CustomAdItem customAdItem){
            this.adItem = customAdItem;
        }
    }
}
