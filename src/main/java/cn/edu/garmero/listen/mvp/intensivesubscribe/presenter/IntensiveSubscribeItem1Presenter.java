/*
 * Shows albums one category at a time, with endless paging, a category tag bar, and subscribe and
 * unsubscribe toggles on each row. On view creation the presenter builds the list, attaches an ad
 * controller and the paginator asynchronously, then loads the category tags and page 1 of the
 * current category. Paging state is shared between the Paginate callbacks and loadAlbums: page,
 * the loadingMore flag, the allLoaded flag, and pageRequest, which holds the in-flight request.
 * Selecting a category resets all of that state and starts again from page 1. Subscription changes
 * and results from the detail screen are forwarded through view.navigator to item0Refresh.
 */
package cn.edu.garmero.listen.mvp.intensivesubscribe.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.bean.extensive.ClassifyListItem;
import cn.edu.garmero.listen.callback.AlbumClickListener;
import cn.edu.garmero.listen.callback.PairListener;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.album.model.AlbumModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.LoginActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.AlbumAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.AlbumItemHolder;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem1Fragment;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ArticleSorter;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;
import cn.edu.garmero.listen.utils.ad.adapter.AlbumListController;
import cn.edu.garmero.listen.utils.ad.AdManager;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.google.gson.reflect.TypeToken;
import com.paginate.Paginate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntensiveSubscribeItem1Presenter extends BasePresenter<AlbumModel, IntensiveSubscribeItem1Fragment>
    implements AlbumClickListener, PairListener {

    private static final int FIRST_PAGE = 1;

    private List<LisAlbum> albums = new ArrayList<>();
    /**
     * Page number sent with the next request; it is reset to FIRST_PAGE on a category change and
     * raised by one for each further page.
     */
    private int page = FIRST_PAGE;

    private AlbumAdapter adapter;
    /**
     * Null until AdManager emits a controller, and stays null if that attach fails; every use
     * checks for null.
     */
    private AlbumListController albumList;
    private Paginate paginator;

    /**
     * True from subscription until termination of a page request; Paginate reads it to avoid
     * starting a second load.
     */
    private boolean loadingMore;
    /**
     * Once true, both loadNextPage and Paginate's hasLoadedAllItems stop further pages until a
     * category change clears it.
     */
    private boolean allLoaded;
    /**
     * The page request in flight, disposed when the category changes.
     */
    private Disposable pageRequest;


    /**
     * A null category is passed as the category id for the first load, before any tag has been
     * chosen.
     */
    private String category = null;
    private int clickedPosition = -1;
    private String categoryName = "全部";

    private AppHolder appHolder;


    public IntensiveSubscribeItem1Presenter(AlbumModel model, IntensiveSubscribeItem1Fragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }


    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        initList();
        setupAppBarListener();
        view.setTagListener(this);

        loadCategories();
        loadAlbums(category);

    }

    private void setupAppBarListener() {
        view.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Only the fully collapsed state shows the shortcuts bar. With a scroll range of
                // 300, an offset of -300 shows it, -150 hides it, and 0 leaves it as it is.
                if (verticalOffset == 0) {
                } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    if (view.shortcutsLayout.getVisibility() != View.VISIBLE) {
                        view.shortcutsLayout.setVisibility(View.VISIBLE);
                        // The title is set only when the bar becomes visible, so a category change
                        // while the bar is already shown does not update it.
                        view.shortcutsTitleTv.setText(categoryName + " " + FontLisIcons.lis_arrow_down.toTag("80%"));
                    }
                } else {
                    if (view.shortcutsLayout.getVisibility() == View.VISIBLE) {
                        view.shortcutsLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initList() {
        Paginate.Callbacks callbacks = new Paginate.Callbacks() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return allLoaded;
            }
        };

        adapter = new AlbumAdapter(albums, 0, this, appHolder, view);
        // The paginator is attached only in this callback, in both the success and the error case,
        // so the first page load can run before any paginator exists.
        AdManager.attachAdapter(adapter, view.recyclerView, view.activity, appHolder,"精听-分类")
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.<AlbumListController>ioMainTransformer())
                .subscribe(new ErrorToastObserver<AlbumListController>() {
                    @Override
                    public void onNext(AlbumListController controller) {

                        albumList = controller;
                        AdManager.setupController(controller, appHolder);

                        paginator = RecyclerViewHelper.attachPaginate(view.recyclerView, callbacks);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure no ad controller is kept, and row positions are later used as
                        // they are, without translation.
                        paginator = RecyclerViewHelper.attachPaginate(view.recyclerView, callbacks);
                    }
                });
        // Registered synchronously, so clicks work even before the ad controller arrives.
        setupItemClick();
    }

    private void setupItemClick() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<LisAlbum>() {
            @Override
            public void onItemClick(View view, LisAlbum album, int position) {
                AlbumHelper.openAlbumDetail(album, IntensiveSubscribeItem1Presenter.this.view, appHolder);
                clickedPosition = position;
            }
        });
    }

    private void loadCategories() {
        model.fetchClassifyList()
                .compose(RxTransformers.<List<ClassifyListItem>>progressTransformer(view.activity, "获取专辑标签...", true))
                .compose(view.bindToLifecycle())
                .compose(RxTransformers.<List<ClassifyListItem>>ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<ClassifyListItem>>() {
                    @Override
                    public void onNext(List<ClassifyListItem> classifyListItems) {
                        if (classifyListItems != null) {
                            // Tags are sorted with ArticleSorter's comparator before display; a
                            // null list leaves the tag bar unchanged.
                            Collections.sort(classifyListItems, ArticleSorter.getComparator());
                            view.setTags(classifyListItems);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showError();
                    }
                });
    }


    @Override
    public void onPairSelected(String category, String categoryName) {
        // allLoaded is raised first so that a Paginate callback during the reset cannot start a
        // page for the old category.
        allLoaded = true;
        if (pageRequest != null) {
            // Disposing the old request keeps a late page from the previous category from being
            // appended after the clear.
            pageRequest.dispose();
        }
        // The count is taken before the list is cleared.
        int removed = albums.size();
        albums.clear();
        adapter.notifyItemRangeRemoved(0, removed);

        page = FIRST_PAGE;
        this.category = category;
        // Loading is allowed again only after page and category are set for the new selection.
        allLoaded = false;
        this.categoryName = categoryName;

        loadAlbums(this.category);
        if (albumList != null) {
            // The ad controller, when present, reloads its ad for the new category.
            albumList.loadAd();
        }
    }

    /**
     * 按分类分页加载专辑
     */
    private void loadAlbums(String categoryId) {
        // Loads the current value of page for categoryId and appends the result, or marks the end
        // of paging when the page is empty or the request fails.
        model.fetchRecommend(categoryId, page)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        loadingMore = true;
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        loadingMore = false;
                    }
                })
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.<BaseApi<List<Album>>>jsonTransformer(new TypeToken<BaseApi<List<Album>>>(){}.getType()))
                .map(new Function<BaseApi<List<Album>>, List<Album>>() {
                    @Override
                    public List<Album> apply(BaseApi<List<Album>> result) throws Exception {
                        return extractAlbums(result);
                    }

                    private List<Album> extractAlbums(BaseApi<List<Album>> result) throws Exception {
                        if (result.getData() == null) return new ArrayList<>();
                        return result.getData();
                    }
                })
                .compose(AlbumHelper.<List<Album>>cacheAlbums(appHolder))
                .compose(AlbumHelper.<List<LisAlbum>>wrapAlbumList(true))
                .compose(RxTransformers.<List<LisAlbum>>ioMainTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        pageRequest = disposable;
                    }
                })
                .subscribe(new ErrorToastObserver<List<LisAlbum>>() {
                    @Override
                    public void onNext(List<LisAlbum> lisAlbums) {
                        if (lisAlbums.size() == 0) {
                            showNoMoreData();
                        } else {
                            // New rows are inserted after the existing ones; with 20 shown and 10
                            // received, rows 20 to 29 are announced.
                            int join = albums.size();
                            albums.addAll(lisAlbums);
                            adapter.notifyItemRangeInserted(join, lisAlbums.size());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed page ends paging just as an empty page does, so no retry
                        // happens until a category change or reload.
                        showNoMoreData();
                    }
                });
    }

    /**
     * The paginator may not be attached yet when a page ends before attachAdapter's callback runs;
     * allLoaded alone then stops further loads.
     */
    private void showNoMoreData() {
        allLoaded = true;
        if (paginator != null) {
            paginator.setHasMoreDataToLoad(false);
        }
    }



    private void loadNextPage() {
        // Guards against a Paginate call that arrives after the last page, so page is not raised
        // past the end.
        if (allLoaded) return;
        this.page ++;
        loadAlbums(category);
    }

    /**
     * 订阅或取消订阅该专辑
     */
    @Override
    public void onAlbumItemClick(AlbumItemHolder albumHolder, LisAlbum lisAlbum) {

        // Already saved albums go to the unsubscribe path; others go to the subscribe path, which
        // first needs a login.
        if (AlbumHelper.isAlbumSaved(lisAlbum, appHolder)) {
            model.fetchAlbumSummary("" + lisAlbum.getAlbum().getId())
                    .compose(RxTransformers.progressTransformer(view.activity, "取消订阅中..."))
                    .compose(view.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastObserver<SimpleBean>(appHolder.toaster) {
                        @Override
                        public void onNext(SimpleBean simpleBean) {
                            if (simpleBean.isSuccess()) {
                                // The row is redrawn only after the local flag is updated, so it
                                // reflects the new state.
                                model.updateAlbumFlag(lisAlbum.getAlbum().getId(), true);
                                // With an ad controller present, the adapter position is mapped
                                // through getOriginalPosition before notifying; otherwise it is
                                // used directly.
                                adapter.notifyItemChanged(albumList != null ? albumList.getOriginalPosition(albumHolder.getAdapterPosition()) : albumHolder.getAdapterPosition());
                                appHolder.toaster.show("已取消订阅");
                                // false tells the other list that the album was unsubscribed; the
                                // subscribe branch passes true.
                                view.navigator.item0Refresh(lisAlbum, false);
                            } else {
                                appHolder.toaster.show("取消订阅" + view.getString(R.string.net_unsuccess));
                            }
                        }
                    });
        } else {

            if (appHolder.appPreference.isLoggedIn()) {
                model.fetchAlbum("" + lisAlbum.getAlbum().getId())
                        .compose(RxTransformers.progressTransformer(view.activity, "订阅中..."))
                        .compose(view.bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorToastObserver<BaseApi<Album>>(appHolder.toaster) {
                            @Override
                            public void onNext(BaseApi<Album> albumBaseApi) {
                                if (albumBaseApi.isSuccess()) {
                                    // The album is saved locally only after the server reports
                                    // success, and before the row is redrawn.
                                    model.saveAlbum(lisAlbum.getAlbum());
                                    adapter.notifyItemChanged(albumList != null ? albumList.getOriginalPosition(albumHolder.getAdapterPosition()) : albumHolder.getAdapterPosition());
                                    appHolder.toaster.show("已订阅");
                                    view.navigator.item0Refresh(lisAlbum, true);
                                } else {
                                    appHolder.toaster.show("订阅" + view.getString(R.string.net_unsuccess));
                                }
                            }
                        });

            } else {
                // A logged-out user is sent to the login screen and no subscribe request is made.
                AppNavigator.startActivity(view.activity, LoginActivity.class);
            }
            // Recorded for every subscribe attempt, including ones that only led to the login
            // screen.
            AnalyticsUtils.trackIntensiveStudy(view.activity, "订阅");

        }
    }

    private void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // clickedPosition is set by setupItemClick; -1 means no album from this list is waiting
        // for a result.
        if (clickedPosition == -1) return;
        LisAlbum lisAlbum = albums.get(clickedPosition);
        // Result 11 is passed on as subscribed and 12 as unsubscribed, while any result code
        // redraws the clicked row.
        if (resultCode == 11) {  //订阅
            view.navigator.item0Refresh(lisAlbum, true);
        } else if (resultCode == 12) { //取消订阅
            view.navigator.item0Refresh(lisAlbum, false);
        }
        refreshItem(clickedPosition);
        clickedPosition = -1;
    }



    public void replaceAlbum(LisAlbum album) {
        // An album whose id is not in the list is ignored; otherwise it replaces the old entry in
        // place and that row is redrawn.
        int position  = AlbumHelper.indexOfAlbum(albums, album.getAlbum().getId());
        if (position != -1) {
            albums.set(position, album);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (albumList != null) {
            // Releases the ad controller only if one was attached.
            albumList.release();
        }
    }

    /**
     * Reloads the tags and the current category using the current page value, without clearing the
     * rows already in the list.
     */
    public void reload() {
        view.showContent();
        loadCategories();
        loadAlbums(category);
    }
}
