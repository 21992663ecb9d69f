/*
 * Shows a paged album list in AlbumListActivity, where the intent's albumListType chooses the
 * source: recommendations for 0, a tag search for 1. Each page's albums are appended to one shared
 * list that the adapter displays. Paging is attached to the recycler view only after
 * AdManager.loadTask settles, whether it succeeds or fails. Its callbacks read the loading and
 * allLoaded flags that every load path sets and clears. A tapped album opens its detail screen,
 * and onDestroy releases the loaded controller if one arrived.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.bean.extensive.RecommendItem;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.mvp.presenter.RecommendModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumListActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.AlbumAdapter;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;
import cn.edu.garmero.listen.utils.ad.AdManager;
import cn.edu.garmero.listen.utils.ad.adapter.AlbumListController;
import cn.edu.garmero.listen.utils.ad.adapter.CachedTask;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.google.gson.reflect.TypeToken;
import com.paginate.Paginate;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlbumListPresenter extends BasePresenter<RecommendModel, AlbumListActivity> {
    /**
     * Backing list given to the adapter in initAdapter; loads only ever append to it, so the
     * adapter must be notified after each change.
     */
    private List<LisAlbum> albums = new ArrayList<>();
    private AlbumAdapter albumAdapter;
    /**
     * Page to request next. The first load from onCreate uses 1, and loadMore increments it before
     * every further request.
     */
    private int page = 1;
    /**
     * True while a page request is in flight; Paginate reads it through isLoading, and loadMore
     * returns early while it is set.
     */
    private boolean loading;
    /**
     * Once true, hasLoadedAllItems reports the end to Paginate; it is set when a page comes back
     * empty or a request fails.
     */
    private boolean allLoaded = false;
    private AppHolder appHolder;
    private Paginate paginate;
    /**
     * Read from the intent in onCreate; values other than 0 and 1 make loadAlbums request nothing
     * and getStatName return an empty label.
     */
    private int albumListType;
    /**
     * Controller delivered by AdManager.loadTask; it stays null until that load succeeds, which is
     * why onDestroy checks it.
     */
    private AlbumListController loadTask;

    public AlbumListPresenter(RecommendModel model, AlbumListActivity view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initAdapter and loadAlbums, because getStatName and loadAlbums both
        // switch on it.
        albumListType = view.getIntent().getIntExtra("albumListType", 0);
        initAdapter();
        loadAlbums();
    }


    private void initAdapter() {
        albumAdapter = new AlbumAdapter(albums, 4, null, appHolder, view);
        albumAdapter.setOnItemClickListener(this::onAlbumClick);
        // Created now but attached only inside the subscriber, so scrolling cannot trigger
        // loadMore before the task load has settled.
        Paginate.Callbacks callbacks = new PaginateCallback();
        AdManager.loadTask(
                albumAdapter,
                view.recyclerView,
                view,
                appHolder,
                getStatName()
        )
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<AlbumListController>() {
                    @Override
                    public void onSuccess(AlbumListController loadTask) {
                        AlbumListPresenter.this.loadTask = loadTask;
                        // Attaching paging here, after the controller is stored, starts
                        // scroll-driven loads only once the controller exists.
                        paginate = RecyclerViewHelper.attachPaginate(view.recyclerView, callbacks);
                        // 缓存的任务立即启动，其余延迟500毫秒启动
                        if (loadTask instanceof CachedTask) {
                            AdManager.startTask(loadTask, appHolder);
                        } else {
                            // The delayed start runs on an io scheduler thread rather than the
                            // main thread, 500 ms after the controller arrives.
                            Schedulers.io().scheduleDirect(() -> startLoadTask(loadTask), 500L, TimeUnit.MILLISECONDS);
                        }
                    }
                    private void startLoadTask(AlbumListController loadTask) {
                        AdManager.startTask(loadTask, appHolder);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Paging is still attached on failure, so the list keeps loading further
                        // pages without the controller.
                        paginate = RecyclerViewHelper.attachPaginate(view.recyclerView, callbacks);
                    }
                });
    }


    private void onAlbumClick(View view, LisAlbum album, int position) {
        AlbumHelper.openAlbumDetail(album, this.view, appHolder);
    }

    /**
     * Called by Paginate while scrolling; skipping the call during a load keeps page from
     * advancing twice for one request.
     */
    private void loadMore() {
        if (loading) {
            return;
        }
        page++;
        loadAlbums();
    }

    private void loadAlbums() {
        switch (albumListType) {
            case 1:
                loadAlbumsByTag();
                break;
            case 0:
                loadRecommendAlbums();
                break;
        }
    }

    private String getStatName() {
        switch (albumListType) {
            case 1:
                return "泛听-分类";
            case 0:
                return "泛听-更多";
            default:
                return "";
        }
    }

    /**
     * Returns false for every type, so both load paths pass false to wrapAlbumList.
     */
    private boolean hasTagFilter() {
        switch (albumListType) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                return false;
        }
    }
    private void loadRecommendAlbums() {
        loading = true;
        // Only types 10 and 50 send a tag id, read as a long; for any other type tagId stays null.
        // For example, type 10 without a tagId extra sends 0.
        int moduleType = view.getIntent().getIntExtra("type", 0);
        Long tagId = null;
        if (moduleType == 10 || moduleType == 50) {
            tagId = view.getIntent().getLongExtra("tagId", 0L);
        }
        // Each response is flattened into its items, each item is mapped to its related album, and
        // the albums are gathered back into one list. That list is cached and wrapped before the
        // switch to the main thread.
        model.fetchRecommendations(moduleType, tagId, page)
                .compose(RxTransformers.bindLifecycle(view))
                .flatMap(this::toAlbumItems)
                .map(RecommendItem::getRelativeAlbum)
                .toList()
                .toObservable()
                .compose(AlbumHelper.cacheAlbums(appHolder))
                .compose(AlbumHelper.wrapAlbumList(hasTagFilter()))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<LisAlbum>>() {
                    @Override
                    public void onSuccess(List<LisAlbum> items) {
                        albums.addAll(items);
                        // The empty view appears only when nothing has been loaded at all; a later
                        // empty page simply ends paging.
                        if (albums.size() == 0) {
                            view.showEmptyView();
                        } else {
                            albumAdapter.notifyDataSetChanged();
                        }
                        // An empty page marks the end. For example, if page 3 returns 0 items,
                        // allLoaded is set and Paginate stops calling onLoadMore.
                        if (items.size() == 0) {
                            allLoaded = true;
                        }
                        loading = false;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        allLoaded = true;
                        loading = false;
                    }
                });
    }

    /**
     * A null or empty response ends paging here and also schedules markAllLoaded for the main
     * thread. The empty observable still reaches toList, so onSuccess receives an empty list.
     */
    private ObservableSource<RecommendItem> toAlbumItems(BaseApi<List<RecommendItem>> api) throws Exception {
        if (api == null
                || api.getData() == null
                || api.getData().size() == 0
        ) {
            allLoaded = true;
            loading = false;
            scheduleMarkAllLoaded();
            return Observable.empty();
        } else {
            return Observable.fromIterable(api.getData());
        }
    }

    private void loadAlbumsByTag() {
        loading = true;
        // Unlike the recommendation path, the tag id is read as a String extra, and the raw
        // response is parsed by jsonTransformer into BaseApi<List<Album>>.
        String tagId = view.getIntent().getStringExtra("tagId");
        model.fetchSearchResult(tagId, page, false)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.<BaseApi<List<Album>>>jsonTransformer(new TypeToken<BaseApi<List<Album>>>() {
                }.getType()))
                .map(new Function<BaseApi<List<Album>>, List<Album>>() {
                    @Override
                    public List<Album> apply(BaseApi<List<Album>> listBaseApi) throws Exception {
                        // Missing data becomes an empty list, so the later steps and onSuccess see
                        // zero items instead of null.
                        if (listBaseApi.getData() == null) {
                            return new ArrayList<>();
                        } else {
                            return listBaseApi.getData();
                        }
                    }
                })
                .compose(AlbumHelper.cacheAlbums(appHolder))
                .compose(AlbumHelper.wrapAlbumList(hasTagFilter()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<List<LisAlbum>>() {
                    @Override
                    public void onSuccess(List<LisAlbum> items) {
                        // Only the new range is reported. For example, 20 existing and 10 new
                        // albums give notifyItemRangeInserted(20, 10).
                        int oldSize = albums.size();
                        albums.addAll(items);
                        if (albums.size() == 0) {
                            view.showEmptyView();
                        } else {
                            if (items.size() > 0) {
                                albumAdapter.notifyItemRangeInserted(oldSize, items.size());
                            }
                        }
                        if (items.size() == 0) {
                            // On this path the end is recorded through scheduleMarkAllLoaded,
                            // which also tells paginate there is nothing more to load.
                            scheduleMarkAllLoaded();
                        }
                        loading = false;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        scheduleMarkAllLoaded();
                        loading = false;
                    }
                });
    }

    /**
     * 在主线程上标记已全部加载
     */
    private void scheduleMarkAllLoaded() {
        // Posts to the main thread so paginate is updated there even when toAlbumItems calls this
        // earlier in the chain, before the main-thread switch.
        AndroidSchedulers.mainThread()
                .scheduleDirect(this::markAllLoaded);
    }

    private void markAllLoaded() {
        allLoaded = true;
        // paginate is null until the task load settles, so an empty response that arrives earlier
        // only sets the flag.
        if (paginate != null) {
            paginate.setHasMoreDataToLoad(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadTask is still null if AdManager.loadTask failed or has not finished.
        if (loadTask != null) {
            loadTask.release();
        }
    }

    /**
     * Connects Paginate to the presenter's flags; Paginate consults isLoading and
     * hasLoadedAllItems when deciding whether to call onLoadMore.
     */
    private class PaginateCallback implements Paginate.Callbacks {
        @Override
        public void onLoadMore() {
            AlbumListPresenter.this.loadMore();
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return allLoaded;
        }
    }

}
