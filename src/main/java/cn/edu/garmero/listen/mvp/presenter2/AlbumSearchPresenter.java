/*
 * Drives album search in AlbumSearchActivity with two lists: a search history loaded from
 * preferences, and paged results for the current keyword fetched with fetchAlbumList. Each call to
 * search clears the results, resets paging and increments searchId, so replies from earlier
 * searches are discarded. Paginate's callbacks advance page and call loadSearchPage, which the
 * searching flag guards. Opening a result saves the current keyword to history, which is persisted
 * and shown newest first; clearHistory empties both the list and the saved copy.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.mvp.presenter.AlbumModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumSearchActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.AlbumAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.AlbumSearchHistoryAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter.OnItemClickListener;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.paginate.Paginate;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AlbumSearchPresenter extends BasePresenter<AlbumModel, AlbumSearchActivity> {
    /**
     * In-memory copy of the saved history, shown by the history adapter; addHistory inserts new
     * keywords at index 0.
     */
    private List<String> historyList;
    private List<LisAlbum> searchResults;
    private boolean searching;
    private AppHolder appHolder;
    private Paginate paginate;
    /**
     * Reset to 1 by search and incremented by onLoadMore before each further page request.
     */
    private int page;
    private String keyword;
    /**
     * Reported to Paginate through hasLoadedAllItems; kept in step with paginate by updateHasMore.
     */
    private boolean noMoreData;
    /**
     * Incremented on every search; each request captures it so replies from an older search can be
     * recognised.
     */
    private int searchId;


    public AlbumSearchPresenter(AlbumModel model, AlbumSearchActivity view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchResults = new ArrayList<>();
        initHistory();
        initSearchResults();
    }

    private void initHistory() {
        historyList = new ArrayList<>();
        // A null result from preferences is treated as an empty history.
        List<String> historyFromPreference = appHolder.appPreference.getAlbumSearchHistory(appHolder.gson);
        if (historyFromPreference != null) {
            historyList.addAll(historyFromPreference);
        }
        // The hint and the clear-all button are hidden when there is nothing saved; addHistory
        // shows them again.
        if (historyList.size() <= 0) {
            view.historyHintTv.setVisibility(View.GONE);
            view.clearAllBtn.setVisibility(View.GONE);
        }
        AlbumSearchHistoryAdapter adapter = new AlbumSearchHistoryAdapter(historyList, view);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                onHistoryClick(view, (String) o, position);
            }

            public void onHistoryClick(View view, String o, int position) {
                // Setting the query with submit true sends the saved keyword through the search
                // view as a new query.
                AlbumSearchPresenter.this.view.titleViewHolder.searchView.setQuery(o, true);
            }
        });
        RecyclerViewHelper.setupRecyclerView(view.historyRecycleView, adapter, view);
    }

    private void initSearchResults() {
        AlbumAdapter adapter = new AlbumAdapter(searchResults, 4, null, appHolder, view);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                onAlbumClick(view, (LisAlbum) o, position);
            }

            public void onAlbumClick(View view, LisAlbum o, int position) {
                AlbumHelper.openAlbumDetail(o, AlbumSearchPresenter.this.view, appHolder);
                // The keyword is saved, not the album, and only when a result is opened.
                addHistory(keyword);
            }
        });
        RecyclerViewHelper.setupRecyclerView(view.searchedRecycleView, adapter, view);
        paginate = RecyclerViewHelper.attachPaginate(view.searchedRecycleView, createPaginateCallbacks());
    }

    public void search(String q) {
        keyword = q;
        page = 1;
        // The old results are cleared and the list is redrawn at once; a request still in flight
        // for an earlier search is ignored when it returns.
        searchResults.clear();
        view.searchedRecycleView.getAdapter().notifyDataSetChanged();
        searchId++;
        // Cleared so the loadSearchPage call below is not blocked by the previous request; that
        // request's reply is dropped by the id check.
        searching = false;
        // Turns paging back on in case an earlier search had ended it.
        updateHasMore(false);
        loadSearchPage();
    }

    private void loadSearchPage() {
        // A null or empty keyword requests nothing.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        // A page load requested while another request of the same search is in flight is dropped.
        if (searching) {
            return;
        }
        searching = true;
        // Captured for the callbacks to compare with searchId. For example, a reply tagged 3 that
        // arrives after searchId has become 4 is ignored.
        final int requestId = searchId;
        model.fetchAlbumList(keyword, page)
                .compose(RxTransformers.bindLifecycle(view))
                .map(new Function<BaseApi<List<Album>>, List<Album>>() {
                    @Override
                    public List<Album> apply(BaseApi<List<Album>> listBaseApi) throws Exception {
                        if (listBaseApi.getData() == null) {
                            return new ArrayList<>();
                        } else {
                            return listBaseApi.getData();
                        }
                    }
                })
                .compose(AlbumHelper.cacheAlbums(appHolder))
                .compose(AlbumHelper.wrapAlbumList(false))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<LisAlbum>>() {
                    @Override
                    public void onSuccess(List<LisAlbum> items) {
                        if (requestId != searchId) {
                            return;
                        }
                        searchResults.addAll(items);
                        if (searchResults.size() <= 0) {
                            // Child 2 of the flipper is shown when the list is still empty after
                            // this page.
                            view.flipper.setDisplayedChild(2);
                        } else {
                            view.searchedRecycleView.getAdapter().notifyDataSetChanged();
                        }
                        // An empty page ends paging for this keyword.
                        if (items.size() == 0) {
                            updateHasMore(true);
                        }
                        searching = false;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Stale failures are dropped before the error toast, so only the current
                        // search reports errors.
                        if (requestId != searchId) {
                            return;
                        }
                        super.onFailure(e);
                        // A failure ends paging for this keyword until the next search turns it
                        // back on.
                        updateHasMore(true);
                        searching = false;
                    }
                });
    }

    private void updateHasMore(boolean noMore) {
        if (noMore) {
            noMoreData = true;
            paginate.setHasMoreDataToLoad(false);
        } else {
            noMoreData = false;
            paginate.setHasMoreDataToLoad(true);
        }
    }

    /**
     * Keywords already present are skipped completely, so a repeated keyword keeps its position
     * instead of moving to the top.
     */
    public void addHistory(String keyword) {
        if (!historyList.contains(keyword)) {
            appHolder.appPreference.addAlbumSearchHistory(appHolder.gson, keyword);
            historyList.add(0, keyword);
            view.historyRecycleView.getAdapter().notifyItemInserted(0);

            if (historyList.size() <= 0) {
                view.historyHintTv.setVisibility(View.GONE);
                view.clearAllBtn.setVisibility(View.GONE);
            } else {
                view.historyHintTv.setVisibility(View.VISIBLE);
                view.clearAllBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the in-memory list and the saved history together, then hides the hint and the clear
     * button.
     */
    public void clearHistory() {
        historyList.clear();
        appHolder.appPreference.clearAlbumSearchHistory();
        view.historyRecycleView.getAdapter().notifyDataSetChanged();
        view.historyHintTv.setVisibility(View.GONE);
        view.clearAllBtn.setVisibility(View.GONE);
    }

    /**
     * onLoadMore advances page before requesting it; isLoading and hasLoadedAllItems expose the
     * searching and noMoreData flags to Paginate.
     */
    private Paginate.Callbacks createPaginateCallbacks() {
        return new Paginate.Callbacks() {
            @Override
            public void onLoadMore() {
                page++;
                loadSearchPage();
            }

            @Override
            public boolean isLoading() {
                return searching;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return noMoreData;
            }
        };
    }
}
