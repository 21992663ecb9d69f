/*
 * Shows one album's articles on the album detail screen. The album comes either as JSON in the
 * intent or from a lookup by id. An ad controller is then loaded into the adapter, and the album's
 * articles are fetched, saved through the model and appended to allArticles. displayArticles, the
 * list the adapter draws, is rebuilt from allArticles by a study-state filter and a time sort, and
 * undownloadedIds drives the download button and the download-task listener. setupAlbum must run
 * before sorting, filtering, subscribing or downloading, because those steps read album and
 * adapter.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.callback.ArticleListener;
import cn.edu.garmero.listen.callback.StringCallback;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.utils.glide.ImageLoader;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticleModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumDetailActivity;
import cn.edu.garmero.listen.mvp.ui.activity.LoginActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.ArticleAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.ArticleItemHolder;
import cn.edu.garmero.listen.mvp.ui.view.LisDownloadProgressBar;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ArticleSorter;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.DownloadTaskManager;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.ad.AdManager;
import cn.edu.garmero.listen.utils.ad.adapter.AlbumListController;
import cn.edu.garmero.listen.utils.ad.adapter.CachedTask;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.bumptech.glide.load.MultiTransformation;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AlbumDetailPresenter extends BasePresenter<ArticleModel, AlbumDetailActivity> implements ArticleListener, StringCallback {
    private static final int SORT_BY_TIME = 0;
    private static final int SORT_BY_TIME_REVERSE = 1;
    private static final int FILTER_ALL = 0;
    private static final int FILTER_UNSTUDIED = 1;
    private LisAlbum lisAlbum;
    private Album album;
    private ArticleAdapter adapter;
    /**
     * The adapter is built around this list instance, so it is only cleared and refilled in place
     * and never reassigned.
     */
    private List<LisArticle> displayArticles = new ArrayList<>();
    /**
     * Every article fetched for the album, in fetch order; the filter and the show-all copy are
     * both derived from it.
     */
    private List<LisArticle> allArticles = new ArrayList<>();
    private int sortMode = SORT_BY_TIME;
    /**
     * Starts on the unstudied filter, so the first load shows only articles with no finished study
     * log.
     */
    private int filterMode = FILTER_UNSTUDIED;
    /**
     * Set when the album cannot be found and when the article request fails; onRefresh reads it to
     * decide whether to rerun setupAlbum.
     */
    private boolean notFound = false;
    /**
     * Ids emitted by cacheArticleFiles; onResult removes them one by one, and an empty list means
     * the download listener is no longer needed.
     */
    private List<String> undownloadedIds = new ArrayList<>();
    /**
     * Stays null until AdManager.load succeeds; the release and destroy paths check it first.
     */
    private AlbumListController controller;

    private AppHolder appHolder;
    private ArticleDownloader downloader;

    public AlbumDetailPresenter(ArticleModel articleModel, AlbumDetailActivity albumDetailActivity, AppHolder appHolder, ArticleDownloader downloader) {
        super(articleModel, albumDetailActivity);
        this.appHolder = appHolder;
        this.downloader = downloader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result starts at 10 and is overwritten with 11 or 12 only after a successful
        // subscribe or unsubscribe.
        view.setResult(10);
    }

    public void loadAlbum() {
        // Gson returns null when the extra is absent, which falls through to the lookup by id.
        lisAlbum = appHolder.gson.fromJson(view.getIntent().getStringExtra("albumBean"), LisAlbum.class);
        if (lisAlbum == null) {
        long albumId = view.getIntent().getLongExtra("albumId", 0L);
        boolean isIntensive = view.getIntent().getBooleanExtra("isIntensive", false);
        // An id of 0, the default for a missing extra, is treated as no id and goes straight to
        // the not-found screen.
        if (albumId != 0) {
                AlbumHelper.loadAlbum(albumId, appHolder)
                        .compose(RxTransformers.ioMainTransformer())
                        .compose(RxTransformers.bindLifecycle(view))
                        .compose(RxTransformers.progressTransformer(view, "加载中..."))
                        .subscribe(new ErrorToastObserver<Album>(appHolder.toaster) {
                            @Override
                            public void onSuccess(Album album) {
                                if (album != null) {
                        // The intensive flag comes from the intent because the looked-up Album
                        // does not carry it.
                        lisAlbum = new LisAlbum(album, isIntensive);
                        setupAlbum();
                    } else {
                                    showAlbumNotFound();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                super.onFailure(t);
                                t.printStackTrace();
                                // A failed lookup ends on the same not-found screen as an album
                                // that is missing.
                                showAlbumNotFound();
                            }

                            @Override
                            public void onComplete() {
                                // 本地和服务器都没有这个专辑：流不发值就结束
                                if (lisAlbum == null) showAlbumNotFound();
                            }
                        });
            } else
                showAlbumNotFound();
        } else
            setupAlbum();
    }

    /**
     * Every call builds a fresh adapter and adds this presenter as a download listener again;
     * onRefresh may call it a second time after a failed load.
     */
    private void setupAlbum() {
        album = lisAlbum.getAlbum();
        adapter = new ArticleAdapter(displayArticles, 0, lisAlbum.isIntensive(), this, appHolder, downloader, view);
        AdManager.load(adapter, view.recyclerView, view, appHolder, "文章详情")
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<AlbumListController>() {
                    @Override
                    public void onSuccess(AlbumListController controller) {
                        AlbumDetailPresenter.this.controller = controller;
                        loadArticles();
                    }

                    @Override
                    public void onFailure(Throwable t) {
            super.onFailure(t);
            loadArticles();
        }
                });
        adapter.setOnItemClickListener(this::onArticleClick);

        updateSortButton();
        loadCover();
        DownloadTaskManager.addListener(this);
    }

    /**
     * Intensive study opens the single article, while extensive study gets the whole
     * displayArticles list and a position that indexes into the current filtered and sorted list.
     */
    private void onArticleClick(View view, LisArticle lisArticle, int position) {
        if (lisAlbum.isIntensive())
            ArticleStudyUtils.startIntensiveStudy(appHolder, lisArticle, this.view);
        else
            ArticleStudyUtils.startExtensiveStudy(appHolder, displayArticles, position, this.view);
    }

    /**
     * The cover is first cropped to the size in the image view's layout params, then given 5dp
     * rounded corners, and it shows the default album drawable while loading and on error.
     */
    private void loadCover() {
        this.view.setAlbumData(album, AlbumHelper.isAlbumSaved(lisAlbum, appHolder));
        ImageLoader.with(this.view).load("http://img-cdn.example/img/" + album.getSmallPic())
                .placeholder(R.drawable.album_default_img).error(R.drawable.album_default_img).dontAnimate()
                .transform(new MultiTransformation(new CropTransformation(this.view.titleViewHolder.albumImg.getLayoutParams().width, this.view.titleViewHolder.albumImg.getLayoutParams().height, CropTransformation.CropType.CENTER),
                        new RoundedCornersTransformation(DisplayUtils.dp2px(this.view, 5.0F), 0)))
                .into(this.view.titleViewHolder.albumImg);
    }

    /**
     * The request body is parsed into BaseApi<List<Article>> and the data is saved through the
     * model before its items are emitted. Each item is wrapped as a LisArticle tagged with the
     * album id, and the items are collected into one list. Null data becomes an empty stream, so
     * onSuccess still runs, with an empty list.
     */
    private void loadArticles() {
        model.fetchArticleDetail(album.getId())
                .compose(RxTransformers.bindLifecycle(this.view))
                .compose(RxTransformers.progressTransformer(view, "加载中..."))
                .compose(RxTransformers.<BaseApi<List<Article>>>jsonTransformer(new TypeToken<BaseApi<List<Article>>>() {
                }.getType()))
                .flatMap(new Function<BaseApi<List<Article>>, ObservableSource<Article>>() {
                    @Override
                    public ObservableSource<Article> apply(BaseApi<List<Article>> listBaseApi) throws Exception {
                        if (listBaseApi.getData() == null)
                            return Observable.empty();
                        model.saveArticles(listBaseApi.getData());
                        return Observable.fromIterable(listBaseApi.getData());
                    }
                }).map(new Function<Article, LisArticle>() {
            @Override
            public LisArticle apply(Article article) throws Exception {
                LisArticle lisArticle = new LisArticle(article.getId(), album.getId());
                lisArticle.setArticle(article);
                return lisArticle;
            }
        }).toList().toObservable()
                .compose(RxTransformers.ioMainTransformer())
                .doOnComplete(() -> releaseController())
                .subscribe(new ErrorToastObserver<List<LisArticle>>(appHolder.toaster) {
                    @Override
                    public void onSuccess(List<LisArticle> lisArticles) {
                        // allArticles is appended to, not replaced; a second successful load after
                        // onRefresh could only add entries, which is why that retry is limited to
                        // an empty list.
                        allArticles.addAll(lisArticles);
                        // Both follow-up steps read allArticles, so they must run after the append
                        // above.
                        loadDownloadState();
                        AlbumDetailPresenter.this.filterArticles();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        notFound = true;
                        view.showBadNetwork();
                    }
                });
    }

    /**
     * releaseControllerNow reads the controller field when the delayed task runs, not when it is
     * scheduled.
     */
    private void releaseController() throws Exception {
        if (controller == null)
            return;
        if (controller instanceof CachedTask) {
            AdManager.release(controller, appHolder);
        } else
            // other controllers are released after a one second delay
            Schedulers.io().scheduleDirect(this::releaseControllerNow, 1, TimeUnit.SECONDS);
    }

    private void releaseControllerNow() {
        AdManager.release(controller, appHolder);
    }

    /**
     * The ids this emits replace undownloadedIds completely, so running it again never piles up
     * stale entries.
     */
    private void loadDownloadState() {
        model.cacheArticleFiles(allArticles, album.getId())
                .toObservable()
                .compose(RxTransformers.ioMainTransformer())
                .compose(RxTransformers.bindLifecycle(view))
                .subscribe(new ErrorToastObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> strings) {
                        undownloadedIds.clear();
                        undownloadedIds.addAll(strings);
                        if (undownloadedIds.size() == 0)
                            DownloadTaskManager.removeListener(AlbumDetailPresenter.this);
                        // The button state gets true exactly when no undownloaded ids remain,
                        // which is the same condition that removed the listener just above.
                        view.setDownloadArticleBtnState((undownloadedIds.size() == 0));
                    }
                });
    }

    /**
     * Called when the network comes back (NetworkMonitor) and when downloads finish. After a load
     * failure that left no articles it retries setupAlbum, so a list already loaded is never
     * duplicated; otherwise it reloads the download state.
     */
    @Override
    public void onRefresh() {
        // A retry happens only after a failure that added no articles; if any articles were
        // loaded, only the download state is reloaded.
        if (notFound && allArticles.size() == 0) {
            // lisAlbum is null when the album itself was never resolved, and in that case nothing
            // is retried from here.
            if (lisAlbum != null) {
                setupAlbum();
            }
            return;
        }
        // album stays null until setupAlbum runs, so an early refresh does nothing.
        if (album != null) {
            loadDownloadState();
        }
    }

    /**
     * Only child views attached to the RecyclerView are mapped, so progress bars go to visible
     * rows while the download is requested for all articles. For example, with 3 rows on screen
     * and 20 articles, the map holds 3 entries and all 20 articles are passed to the downloader.
     */
    private void refreshDownloadProgress() {
        LongSparseArray<LisDownloadProgressBar> sparseArray = new LongSparseArray<>();
        for (int i = 0, len = view.getRecyclerView().getChildCount(); i < len; i++) {
            RecyclerView.ViewHolder holder = view.getRecyclerView().getChildViewHolder(view.getRecyclerView().getChildAt(i));
            if (holder instanceof ArticleItemHolder) {
                ArticleItemHolder itemHolder = (ArticleItemHolder) holder;
                sparseArray.put(itemHolder.getArticle().getArticleId(), itemHolder.getDownloadProgressBar());
            }
        }
        downloader.downloadAlbumArticles(allArticles, album.getId(), sparseArray);
        adapter.notifyDataSetChanged();
        view.setDownloadingState();
    }

    private void onNetworkReady() {
        refreshDownloadProgress();
    }

    /**
     * The download starts only through the network monitor's callback, never directly from here.
     */
    public void checkNetworkAndRefresh() {
        NetworkMonitor.getInstance().checkNetworkAndContinue(view, appHolder, this::onNetworkReady);
    }

    /**
     * Only displayArticles is re-sorted; allArticles keeps its fetch order, and each later filter
     * re-sorts with the current mode.
     */
    public void toggleSortOrder() {
        if (sortMode == SORT_BY_TIME)
            sortMode = SORT_BY_TIME_REVERSE;
        else
            sortMode = SORT_BY_TIME;
        sortArticles(displayArticles);
        updateSortButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * Sorts in place, so callers must notify the adapter afterwards.
     */
    private void sortArticles(List<LisArticle> articles) {
        if (sortMode == SORT_BY_TIME_REVERSE) {
            Collections.sort(articles, ArticleSorter.byTimeReverse(appHolder));
        } else
            Collections.sort(articles, ArticleSorter.byTime(appHolder));
    }

    /**
     * Both modes use the same label text and differ only in the icon tag.
     */
    private void updateSortButton() {
        if (sortMode == SORT_BY_TIME)
            view.sortBtn.setText(FontLisIcons.lis_order_by_time.toTag("130%") + " 时间排序");
        else
            view.sortBtn.setText(FontLisIcons.lis_order_by_time_reverse.toTag("130%") + " 时间排序");
    }

    /**
     * This is a no-op when already showing all articles. Otherwise it copies the full list and
     * sorts it synchronously on the calling thread.
     */
    public void showAllArticles() {
        if (filterMode == FILTER_UNSTUDIED) {
            filterMode = FILTER_ALL;
            displayArticles.clear();
            displayArticles.addAll(allArticles);
            sortArticles(displayArticles);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike showAllArticles, the list is rebuilt asynchronously, so the adapter updates only when
     * filterArticles delivers.
     */
    public void showFilteredArticles() {
        if (filterMode == FILTER_ALL) {
            filterMode = FILTER_UNSTUDIED;
            filterArticles();
        }
    }

    /**
     * The per-article log lookups run on the io scheduler. The result list is delivered on the
     * main thread, which is the only place displayArticles is replaced and the adapter notified.
     */
    private void filterArticles() {
        Observable.fromIterable(allArticles)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindLifecycle(view))
                .filter(new Predicate<LisArticle>() {
                    @Override
                    public boolean test(LisArticle lisArticle) throws Exception {
                        // keep only articles that have not been studied yet
                        if (lisAlbum.isIntensive()) {
                            IntensiveArticlesLog log = model.
                                    getIntensiveLog(lisArticle.getArticleId());
                            // An intensive article stays listed until its progress reaches 4:
                            // progress 3 is kept, and 4 or more is dropped.
                            return log == null || log.getStudy_progress() < 4;
                        } else {
                            // For extensive albums, any log at all counts as studied.
                            return model.getExtensiveLog(lisArticle.getArticleId()) == null;
                        }
                    }
                }).toList().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<List<LisArticle>>() {
                    @Override
                    public void onSuccess(List<LisArticle> lisArticles) {
                        displayArticles.clear();
                        displayArticles.addAll(lisArticles);
                        sortArticles(displayArticles);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public void toggleSubscribe() {
        // Neither branch runs offline; the user only sees a toast.
        if (!NetworkMonitor.getInstance().isConnected(view)) {
            appHolder.toaster.show(view.getString(R.string.net_bad_network));
            return;
        }
        // A saved album means the action unsubscribes, and an unsaved one means it subscribes; the
        // UI and result code change only when the server reports success.
        if (AlbumHelper.isAlbumSaved(lisAlbum, appHolder)) {
            model.fetchAlbumStatus(album.getId() + "", lisAlbum.isIntensive())
                    .compose(RxTransformers.progressTransformer(view, "取消订阅中..."))
                    .compose(this.view.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastObserver<SimpleBean>() {
                        @Override
                        public void onSuccess(SimpleBean simpleBean) {
                            if (simpleBean.isSuccess()) {
                                view.setSubscribeState(false);
                                // The local article status is updated only after the server
                                // confirms the unsubscribe.
                                model.updateArticleStatus(album.getId(), lisAlbum.isIntensive());
                                view.setResult(12);
                                appHolder.toaster.show("已取消订阅");
                            } else
                                appHolder.toaster.show("取消订阅" + view.getString(R.string.net_unsuccess));
                        }
                    });
        } else {
            if (appHolder.appPreference.isLoggedIn()) {
                model.fetchAlbum(album.getId() + "", lisAlbum.isIntensive())
                        .compose(RxTransformers.progressTransformer(view, "订阅中..."))
                        .compose(this.view.bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorToastObserver<BaseApi<Album>>() {
                @Override
                            public void onSuccess(BaseApi<Album> data) {
                                if (data.isSuccess()) {
                        view.setSubscribeState(true);
                                    // The album is saved locally only after a successful subscribe
                                    // response.
                                    model.saveAlbum(lisAlbum);
                        view.setResult(11);
                        appHolder.toaster.show("已订阅");
                    } else
                                    appHolder.toaster.show("订阅" + view.getString(R.string.net_unsuccess));
                }
            });
        } else
                AppNavigator.startActivity(view, LoginActivity.class);
            // Because the else above has no braces, this tracking call runs for every
            // unsaved-album tap, whether or not the user is logged in.
            AnalyticsUtils.trackAlbumDetail(view, "订阅");
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Until lisAlbum is set there is no adapter. In the unstudied mode the list is filtered
        // again so articles studied since the screen was left drop out.
        if (lisAlbum != null) {
            if (filterMode == FILTER_ALL)
                adapter.notifyDataSetChanged();
            else
                filterArticles();
        }
    }

    /**
     * notFound is set here, so a later onRefresh with no articles takes the retry path, which
     * needs lisAlbum to be non-null.
     */
    private void showAlbumNotFound() {
        appHolder.toaster.show("该专辑不存在");
        notFound = true;
        view.showAlbumNotExist();
    }

    public boolean isAlbumNotFound() {
        return notFound;
    }


    /**
     * Without a connection the retry is silently skipped.
     */
    public void retryLoadAlbum() {
        if (NetworkMonitor.getInstance().isConnected(view))
            loadAlbum();
    }

    @Override
    public void onArticleSelected(LisArticle lisArticle, boolean enabled) {

    }

    /**
     * The presenter stops listening while hidden and detaches any listeners registered for its
     * still undownloaded ids.
     */
    @Override
    public void onHide() {
        super.onHide();
        DownloadTaskManager.removeListener(this);
        DownloadTaskManager.getInstance().detachListeners(undownloadedIds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null)
            controller.destroyAd();
    }

    /**
     * Each finished download removes its id. For example, with two ids left, the second call
     * empties the list, removes the listener and refreshes, which reloads the download state.
     */
    @Override
    public void onResult(String id) {
        undownloadedIds.remove(id);
        if (undownloadedIds.size() <= 0) {
            DownloadTaskManager.removeListener(this);
            onRefresh();
        }
    }
}
