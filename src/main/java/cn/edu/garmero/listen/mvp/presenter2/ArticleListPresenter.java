/*
 * Backs a screen that lists articles of one kind, chosen by the launching intent's
 * "articleListType" extra, and handles opening, paging and batch deletion. setupList picks an
 * adapter template and attaches Paginate, whose callbacks call loadMore, which advances page and
 * calls loadData again. Each loader gets a list off the main thread, appends it to articles on the
 * main thread and clears loading. Checkbox and delete changes work on cloned items, diff them
 * against articles with DiffUtil, then replace the contents of articles. The loading and
 * noMoreData flags are shared with the Paginate callbacks, and they gate further page requests.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.extensive.RecommendItem;
import cn.edu.garmero.listen.callback.ArticleListener;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticleLogModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ArticleListActivity;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveListStudyActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.ArticleAdapter;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ArticleSorter;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.ConfirmDialog;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;
import cn.edu.garmero.listen.utils.ad.AdManager;
import cn.edu.garmero.listen.utils.ad.adapter.AlbumListController;
import cn.edu.garmero.listen.utils.ad.adapter.CachedTask;
import cn.edu.garmero.listen.utils.tuple.LongPair;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.ErrorToastSingleObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.paginate.Paginate;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class ArticleListPresenter extends BasePresenter<ArticleLogModel, ArticleListActivity> implements
        ArticleListener {

    /**
     * Built in setupList with the same articles list that this presenter appends to and replaces,
     * so the adapter can then be told about changes.
     */
    private ArticleAdapter adapter;
    /**
     * The single backing list for the screen; it grows page by page and is swapped wholesale after
     * checkbox and delete diffs.
     */
    private List<LisArticle> articles = new ArrayList<>();
    /**
     * 1-based page number; loadMore increments it before each follow-up request, so the second
     * request asks for page 2.
     */
    private int page = 1;
    // 1: collected articles, 4: recommended articles, 5: album articles
    private int listType;
    /**
     * True while a request is in flight; Paginate reads it through isLoading, and loadMore refuses
     * to start another request while it is set.
     */
    private boolean loading;
    /**
     * Once set, hasLoadedAllItems reports true and Paginate stops asking for more pages; set on an
     * empty page or on any load failure.
     */
    private boolean noMoreData = false;
    private AppHolder appHolder;
    private ArticleDownloader appConfig;
    /**
     * Kept only so onDestroy can call destroyAd on the ad controller delivered for list type 4.
     */
    private AlbumListController loadDisposable;
    /**
     * Null until attachPaginate runs; for type 4 that happens only when the ad load completes or
     * fails.
     */
    private Paginate paginate;
    /**
     * Request code used only when type 3 starts the study screen for a result, and matched in
     * onActivityResult.
     */
    private int requestCode = 10;

    /* ** 删除选择相关 ** */
    private Set<LisArticle> selectedArticles = new HashSet<>();

    public ArticleListPresenter(ArticleLogModel model, ArticleListActivity view, AppHolder appHolder, ArticleDownloader appConfig) {
        super(model, view);
        this.appHolder = appHolder;
        this.appConfig = appConfig;
    }

    /**
     * setupList must run before loadData, because the type 5 loader calls unbind on the paginate
     * that setupList creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList();
        loadData();
    }

    /**
     * Reads the list type once and fixes the adapter template, study mode and pagination wiring
     * for the rest of the presenter's life.
     */
    private void setupList() {
        listType = view.getIntent().getIntExtra("articleListType", 0);
        int templateType;
        // Maps list type to adapter template: 0, 2 and 3 give 6, 1 gives 1, 4 gives 2, 5 gives 0,
        // and any other value falls back to 2.
        switch (listType) {
            case 0:
                templateType = 6;
                break;
            case 1:
                templateType = 1;
                break;
            case 2:
            case 3:
                templateType = 6;
                break;
            case 4:
                templateType = 2;
                break;
            case 5:
                templateType = 0;
                break;
            default:
                templateType = 2;
        }
        // Bridges Paginate to this presenter: scrolling near the end calls loadMore unless loading
        // is set or hasLoadedAllItems returns true.
        Paginate.Callbacks callback = new Paginate.Callbacks() {
            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Type 3 loads its whole list in one request, so pagination never asks for more.
                if (listType == 3) {
                    return true;
                }
                return noMoreData;
            }
        };
        adapter = new ArticleAdapter(articles, templateType, isStudyMode(), this, appHolder, appConfig, view);
        adapter.setOnItemClickListener((view, item, position) -> {
            onItemClick(view, item, position);
        });
        // For type 4 the list ad is loaded first, and paging is attached only after it completes
        // or fails; the other types attach the adapter and pagination at once.
        if (listType == 4) {
            AdManager.loadListAd(adapter, view.recyclerView, view, appHolder, "泛听-更多")
                    .compose(RxTransformers.bindLifecycle(view))
                    .compose(RxTransformers.ioMainTransformer())
                    .subscribe(new ErrorToastObserver<AlbumListController>() {
                        @Override
                        public void onResult(AlbumListController cacher) {
                            loadDisposable = cacher;
                            paginate = RecyclerViewHelper.attachPaginate(view.recyclerView, callback);
                            // A CachedTask is shown straight away; any other controller is shown
                            // after a 500 ms delay on the io scheduler.
                            if (cacher instanceof CachedTask) {
                                AdManager.showAd(cacher, appHolder);
                            } else {
                                io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> showAdLater(cacher), 500, TimeUnit.MILLISECONDS);
                            }
                        }

                        private void showAdLater(AlbumListController cacher) {
                            AdManager.showAd(cacher, appHolder);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                            // Pagination is still attached after a failed ad load, so the list
                            // keeps paging without the ad.
                            paginate = RecyclerViewHelper.attachPaginate(view.recyclerView, callback);
                        }
                    });
        } else {
            view.setAdapter(adapter);
            paginate = RecyclerViewHelper.attachPaginate(view.recyclerView, callback);
        }

    }

    private void onItemClick(View v, LisArticle item, int position) {
        openArticle(item, position);
    }

    /**
     * Types 0, 1, 4 and 5 go through the permission check with the whole list and the tapped
     * position. Types 2 and 3 open the intensive study screen, and any other type does nothing.
     */
    private void openArticle(LisArticle article, int position) {
        Bundle bundle = new Bundle();
        switch (listType) {
            case 4:
            case 5:
            case 1:
            case 0:
                ArticleStudyUtils.startCheckPermission(view, articles, position, appHolder);
                break;
            case 2:
                // The list is rotated so the tapped article comes first, which is why the start
                // position is always 0. For example, tapping index 2 of [a,b,c,d] starts at c,
                // assuming rotateList wraps around.
                bundle.putString("lisArticleList", appHolder.gson.toJson(ArticleStudyUtils.rotateList(position, articles)));
                bundle.putInt("KEY_START_POSITION", 0);
                bundle.putInt("KEY_REPEAT_COUNT_ALL_LIST", 10);
                bundle.putInt("articleListType", listType);
                AppNavigator.startActivity(view, IntensiveListStudyActivity.class, bundle);
                break;
            case 3:
                bundle.putString("lisArticleList", appHolder.gson.toJson(ArticleStudyUtils.rotateList(position, articles)));
                bundle.putInt("KEY_START_POSITION", 0);
                bundle.putInt("KEY_INTERVAL_IN_SEC", 3);
                bundle.putInt("KEY_REPEAT_COUNT_ALL_LIST", 1);
                bundle.putInt("articleListType", listType);
                // Only type 3 waits for a result: a 3-second interval and one pass over the list,
                // handled later in onActivityResult.
                AppNavigator.startActivityForResult(view, IntensiveListStudyActivity.class, requestCode, bundle);
                break;
        }
    }

    /**
     * True only for types 2 and 3, the two types that open the intensive study screen; every other
     * value gives false.
     */
    private boolean isStudyMode() {
        if (listType == 4 || listType == 5 ||
                listType == 1 || listType == 0) {
            return false;
        } else if (listType == 2 || listType == 3) {
            return true;
        }
        return false;
    }


    /**
     * Skips the request while one is running, so page is not advanced twice for the same load.
     */
    private void loadMore() {
        if (loading) return;
        page++;
        loadData();
    }

    /**
     * Dispatches on listType: 4 loads recommendations, 5 loads album articles, and every other
     * value pages through loadArticlesByType.
     */
    private void loadData() {
        if (listType == 4) {
            loadRecommendArticles();
        } else if (listType == 5) {
            loadAlbumArticles();
        } else {
            loadArticlesByType();
        }
    }

    private void loadAlbumArticles() {
        Observable<List<LisArticle>> requester = null;
        if (listType == 5) {
            long albumId = view.getIntent().getLongExtra("albumId", 0);
            requester = model.loadArticlesForAlbum(albumId);
            // The album list arrives in one request, so pagination is detached and scrolling never
            // triggers loadMore.
            paginate.unbind();
        }
        if (requester != null) {
            loading = true;
            requester.compose(RxTransformers.bindLifecycle(view))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastObserver<List<LisArticle>>() {
                        @Override
                        public void onResult(List<LisArticle> list) {
                            // An empty or null list marks the end. appendArticles still runs
                            // afterwards, so the empty view appears when nothing has been loaded
                            // at all.
                            if (list == null || list.size() == 0) {
                                noMoreData = true;
                            }
                            appendArticles(list);
                            loading = false;
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                            noMoreData = true;
                            loading = false;
                        }
                    });
        } else {
            view.showEmptyView();
        }
    }

    /**
     * Types 0 to 2 are paged by page number; type 3 ignores page. Any other type leaves requester
     * null and shows the empty view.
     */
    private void loadArticlesByType() {
        Observable<LisArticle> requester = null;
        switch (listType) {
            case 0:
                requester = model.historyPage(page);
                break;
            case 1:
                requester = model.collectPage(page);
                break;
            case 2:
                requester = model.intensivePage(page);
                break;
            case 3:
                requester = model.recentArticles();
                break;
        }
        if (requester != null) {
            loading = true;
            requester.compose(RxTransformers.bindLifecycle(view))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .scan(new BiFunction<LisArticle,
                            LisArticle,
                            LisArticle>() {
                        @Override
                        public LisArticle apply(LisArticle previous, LisArticle current) throws Exception {
                            current.setShowDate(!StringUtils.equals(previous.getDate(), current.getDate()));
                            return current;
                        }
                    })
                    .toList().toObservable()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastObserver<List<LisArticle>>() {
                        @Override
                        public void onResult(List<LisArticle> list) {
                            if (list == null || list.size() == 0) {
                                noMoreData = true;
                            }
                            appendArticles(list);
                            loading = false;
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                            noMoreData = true;
                            loading = false;
                        }
                    });
        } else {
            view.showEmptyView();
        }
    }

    /**
     * The request type comes from the "type" extra. A tag id is sent only when that type is 50;
     * for any other type the tagId argument is null.
     */
    private void loadRecommendArticles() {
        loading = true;
        int recommendType = view.getIntent().getIntExtra("type", 0);
        Long tagId = recommendType == 50 ?
                view.getIntent().getLongExtra("tagId", 0) : null;
        model.fetchRecommendList(recommendType, tagId, page)
                .compose(RxTransformers.bindLifecycle(view))
                .flatMap(this::toArticleStream)
                .map(this::toArticle)
                .toList().toObservable()
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<LisArticle>>() {
                    @Override
                    public void onResult(List<LisArticle> list) {
                        appendArticles(list);
                        loading = false;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        noMoreData = true;
                        loading = false;
                    }
                });
    }

    /**
     * On an empty response it marks the end, clears loading and posts markNoMoreData to the main
     * thread, where pagination is detached. It then returns an empty stream, so the list collects
     * as empty.
     */
    private ObservableSource<RecommendItem> toArticleStream(BaseApi<List<RecommendItem>> api) throws Exception {
        if (api.getData() == null || api.getData().size() == 0) {
            noMoreData = true;
            loading = false;
            scheduleNoMoreData();
            return Observable.empty();
        } else {
            // Sorts the response list in place with the recommendation comparator before it is
            // emitted, so items are appended in that order.
            Collections.sort(api.getData(), ArticleSorter.recommendComparator());
            return Observable.fromIterable(api.getData());
        }
    }

    /**
     * Saves each related article through studyLogRepository as a side effect, then wraps it in a
     * LisArticle keyed by the article id and the item's parent value.
     */
    private LisArticle toArticle(RecommendItem item) throws Exception {
        Article article = item.getRelativeArticle();
        appHolder.studyLogRepository.saveArticle(article);
        LisArticle lisArticle = new LisArticle(article.getId(),
                item.getParent() != 0 ? item.getParent() : 0);
        lisArticle.setArticle(article);
        return lisArticle;
    }

    /**
     * Runs on the main thread after a load. The empty view is shown only when the accumulated list
     * is still empty, so an empty later page keeps the rows already loaded.
     */
    private void appendArticles(List<LisArticle> list) {
        articles.addAll(list);
        if (articles.size() == 0) {
            view.showEmptyView();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases the ad controller, which only type 4 ever sets.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null) {
            loadDisposable.destroyAd();
        }

    }

    /**
     * Reacts only to the type 3 study screen. Result 13 closes this screen, result 10 clears the
     * list and loads again, and any other result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (resultCode == 13) {
                view.finish();
            } else if (resultCode == 10) {
                articles.clear();
                loadData();
            }
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
    }

    /**
     * Reads the album back from the JSON in the "albumBean" extra and opens its detail page.
     */
    public void downloadAlbum() {
        String albumStr = view.getIntent().getStringExtra("albumBean");
        LisAlbum albumBean = appHolder.gson.fromJson(albumStr, LisAlbum.class);
        AlbumHelper.openAlbumDetail(albumBean, view, appHolder);
    }

    /**
     * Entering batch mode clears the old selection first, so the delete button starts disabled,
     * and then shows unchecked checkboxes on every row.
     */
    public void startBatchDelete() {
        selectedArticles.clear();
        refreshDeleteButton();
        view.showBatchDeleteLayout();
        updateCheckboxState(true, false);
    }

    public void cancelBatchDelete() {
        view.dismissBatchDeleteLayout();
        updateCheckboxState(false, false);
    }

    /**
     * Works on clones so the originals in articles keep their old flags. The diff can then see
     * which rows changed and build payloads; if the items were mutated in place, old and new would
     * compare equal.
     */
    private void updateCheckboxState(boolean showCheckbox, boolean checked) {
        Observable.fromIterable(cloneArticles(articles))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(RxTransformers.bindLifecycle(view))
                .map(new Function<LisArticle, LisArticle>() {
                    @Override
                    public LisArticle apply(LisArticle item) throws Exception {
                        item.setShowCheckbox(showCheckbox);
                        item.setCheckboxSelected(checked);
                        return item;
                    }
                })
                .toList()
                .map(new Function<List<LisArticle>, LongPair<DiffUtil.DiffResult, List<LisArticle>>>() {
                    @Override
                    public LongPair<DiffUtil.DiffResult, List<LisArticle>> apply(List<LisArticle> list) throws Exception {
                        DiffUtil.DiffResult diffResult = calculateDiff(articles, list);
                        return new LongPair<>(diffResult, list);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSingleObserver<LongPair<DiffUtil.DiffResult, List<LisArticle>>>() {
                    @Override
                    public void onSuccess(LongPair<DiffUtil.DiffResult, List<LisArticle>> listLongPair) {
                        // Updates are dispatched before the contents are swapped, so the adapter
                        // is notified about the change it then sees in articles.
                        listLongPair.first.dispatchUpdatesTo(adapter);
                        articles.clear();
                        articles.addAll(listLongPair.second);
                    }
                });
    }

    /**
     * Adapter callback for a single row checkbox; the delete button is refreshed after every
     * toggle.
     */
    @Override
    public void onArticleSelected(LisArticle article, boolean selected) {
        if (selected) {
            selectedArticles.add(article);
        } else {
            selectedArticles.remove(article);
        }
        refreshDeleteButton();
    }

    /**
     * The selection set is filled right away from the current items, while the checkbox redraw
     * finishes later on the main thread.
     */
    public void selectAll(boolean checked) {
        updateCheckboxState(true, checked);
        if (checked) {
            selectedArticles.addAll(articles);
        } else {
            selectedArticles.clear();
        }
        refreshDeleteButton();
    }


    /**
     * The delete button is enabled and coloured only while at least one article is selected.
     */
    private void refreshDeleteButton() {
        if (selectedArticles.size() > 0) {
            view.batchDeleteBtn.setEnabled(true);
            view.batchDeleteBtn.setBackgroundColor(view.enableColor);
        } else {
            view.batchDeleteBtn.setEnabled(false);
            view.batchDeleteBtn.setBackgroundColor(view.disableColor);
        }
    }

    /**
     * Only types 1 and 5 get a prompt message; for any other type the dialog shows an empty
     * message.
     */
    public void confirmBatchDelete() {
        String text = "";
        if (listType == 1) {
            text = "是否取消收藏已选内容?";
        } else if (listType == 5) {
            text = "是否删除已选内容?";
        }
        new ConfirmDialog()
                .setMessage(text)
                .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onLisClickListener() {
                        deleteArticles(selectedArticles);
                    }
                }, true)
                .show(view);
    }

    /**
     * A progress dialog is shown while the selected ids are collected and sent to the model call
     * for the list type: 1 uses loadArticlesByIds and 5 uses cacheArticleFilesByIds. The rows that
     * remain are then rebuilt without checkboxes and diffed into the adapter.
     */
    private void deleteArticles(Set<LisArticle> selectedArticles) {
        Observable.fromIterable(selectedArticles)
            .compose(RxTransformers.bindLifecycle(view))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .compose(RxTransformers.progressTransformer((Activity) view, "", false))
            .map(new Function<LisArticle, Long>() {
                @Override
                public Long apply(LisArticle article) throws Exception {
                    return article.getArticleId();
                }
            })
            .toList().toObservable()
            .flatMap(new Function<List<Long>, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(List<Long> longs) throws Exception {
                    if (listType == 1) {
                        return model.loadArticlesByIds(longs);
                    } else if (listType == 5) {
                        return model.cacheArticleFilesByIds(longs);
                    }
                    return null;
                }
            })
            .flatMap(new Function<Object, ObservableSource<LisArticle>>() {
                @Override
                public ObservableSource<LisArticle> apply(Object o) throws Exception {
                    // The remaining rows are computed from clones of the current list. removeAll
                    // matches them against the selection using LisArticle equality.
                    List<LisArticle> remainArticles = cloneArticles(articles);
                    remainArticles.removeAll(selectedArticles);
                    return Observable.fromIterable(remainArticles);
                }
            })
            .map(new Function<LisArticle, LisArticle>() {
                @Override
                public LisArticle apply(LisArticle article) throws Exception {
                    article.setShowCheckbox(false);
                    return article;
                }
            })
            .toList().map(new Function<List<LisArticle>, LongPair<DiffUtil.DiffResult, List<LisArticle>>>() {
                @Override
                public LongPair<DiffUtil.DiffResult, List<LisArticle>> apply(List<LisArticle> list) throws Exception {
                    DiffUtil.DiffResult diff = calculateDiff(articles, list);
                    return new LongPair<>(diff, list);
                }
            })
            .toObservable()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ErrorToastObserver<LongPair<DiffUtil.DiffResult, List<LisArticle>>>() {
                @Override
                public void onResult(LongPair<DiffUtil.DiffResult, List<LisArticle>> listLongPair) {
                    listLongPair.first.dispatchUpdatesTo(adapter);
                    articles.clear();
                    articles.addAll(listLongPair.second);
                    view.dismissBatchDeleteLayout();
                    // Leaves a result for the caller: 14 when every article is gone and the empty
                    // view is shown, and 10 otherwise.
                    if (articles.size() == 0) {
                        view.showEmptyView();
                        view.setResult(14);
                    } else {
                        view.setResult(10);
                    }
                }
            });
    }

    /**
     * Copies every item with clone so that flag edits on the copies leave the adapter's current
     * items untouched.
     */
    private List<LisArticle> cloneArticles(List<LisArticle> articles) {
        List<LisArticle> newList = new ArrayList<>();
        for (LisArticle item :
                articles) {
            newList.add(item.clone());
        }
        return newList;
    }

    /**
     * Rows are matched by article id, and only the two checkbox flags count as content. Move
     * detection is off, so reordered rows are reported as removals and insertions.
     */
    private DiffUtil.DiffResult calculateDiff(final List<LisArticle> oldList, List<LisArticle> newList) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList != null ? oldList.size() : 0;
            }

            @Override
            public int getNewListSize() {
                return newList != null ? newList.size() : 0;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return oldList.get(oldItemPosition).getArticleId() ==
                        newList.get(newItemPosition).getArticleId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                LisArticle oldItem = oldList.get(oldItemPosition);
                LisArticle newItem = newList.get(newItemPosition);
                return oldItem.isShowCheckbox() == newItem.isShowCheckbox() &&
                        oldItem.isCheckboxSelected() == newItem.isCheckboxSelected();
            }

            // Returns a bundle holding only the flags that changed, for example only
            // "checkboxSelected" when select-all toggles. It returns null when neither flag
            // changed, so the adapter can bind just those flags.
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                if (oldList.size() <= oldItemPosition || newList.size() <= newItemPosition) return null;

                Bundle bundle = new Bundle();
                LisArticle oldItem = oldList.get(oldItemPosition);
                LisArticle newItem = newList.get(newItemPosition);
                if (oldItem.isShowCheckbox() != newItem.isShowCheckbox()) {
                    bundle.putBoolean("showCheckbox", newItem.isShowCheckbox());
                }
                if (oldItem.isCheckboxSelected() != newItem.isCheckboxSelected()) {
                    bundle.putBoolean("checkboxSelected", newItem.isCheckboxSelected());
                }
                if (bundle.size() == 0) {
                    return null;
                }
                return bundle;
            }
        }, false);
        return diffResult;
    }

    /**
     * Posted to the main thread because toArticleStream can run on a background thread, while
     * paginate is attached on the main thread.
     */
    private void scheduleNoMoreData() {
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(this::markNoMoreData);
    }

    /**
     * Marks the end and detaches pagination so scrolling no longer calls loadMore; it does nothing
     * more when paginate is not attached yet.
     */
    private void markNoMoreData() {
        noMoreData = true;
        if (paginate != null) {
            paginate.setHasMoreDataToLoad(false);
            paginate.unbind();
        }
    }

    @Override
    public void onRefresh() {
    }

}
