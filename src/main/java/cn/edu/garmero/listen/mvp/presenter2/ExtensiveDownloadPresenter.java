/*
 * Lists albums that have downloaded articles and opens an album's articles for a result. onCreate
 * builds the adapter over the albums list and calls loadAlbums. loadAlbums reads the downloaded
 * album ids from the model, joins them into one string and loads album details from the server
 * when connected, or from the model otherwise. A server error falls back to the model. Loaded
 * albums are wrapped as LisAlbum off the main thread and appended on it. When the article screen
 * returns, onActivityResult removes the opened album or refreshes its row, using the position
 * saved at click time.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.mvp.presenter.ArticleCacheModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ArticleListActivity;
import cn.edu.garmero.listen.mvp.ui.activity.ExtensiveDownloadActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.AlbumAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.StringHelper;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.ErrorToastSingleObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ExtensiveDownloadPresenter extends BasePresenter<ArticleCacheModel,  ExtensiveDownloadActivity> {

    private AlbumAdapter adapter;
    /**
     * The list the adapter displays; it grows only in appendAlbums and shrinks only in
     * onActivityResult.
     */
    private List<LisAlbum> albums = new ArrayList<>();
    private AppHolder appHolder;
    /**
     * Position of the album opened for a result, or -1 when none is pending; onActivityResult
     * ignores results while it is -1.
     */
    private int selectedPosition = -1;

    public ExtensiveDownloadPresenter(ArticleCacheModel model, ExtensiveDownloadActivity activity, AppHolder holder) {
        super(model, activity);
        appHolder = holder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is given this same list instance, so later additions and removals only need
        // notify calls.
        adapter = new AlbumAdapter(albums, 3, null, appHolder, view);
        view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                openAlbumArticles(view, (LisAlbum) item, position);
            }

            public void openAlbumArticles(View view, LisAlbum lisAlbum, int position) {
                // Saved before navigating so the returning result can be applied to this row.
                selectedPosition = position;
                Bundle bundle = new Bundle();
                bundle.putString("title", lisAlbum.getAlbum().getName());
                bundle.putLong("albumId", lisAlbum.getAlbum().getId());
                // The whole album is passed as JSON along with its name and id. articleListType 5
                // and request code 10 are sent as given.
                bundle.putString("albumBean", appHolder.gson.toJson(lisAlbum));
                bundle.putInt("articleListType", 5);
                AppNavigator.startActivityForResult((Activity) ExtensiveDownloadPresenter.this.view,
                        ArticleListActivity.class, 10, bundle);
            }
        });
        loadAlbums();
    }

    private void loadAlbums() {
        Set<Long> albumIds = model.getDownloadedAlbumIds();
        // An empty id set shows the empty view without any server or database call.
        if (albumIds.size() > 0) {
            // The same joined string is used by both the server path and the model path, so the
            // fallback queries exactly the same albums.
            String ids = StringHelper.joinWithSeparator(albumIds, ",");
            if (NetworkMonitor.getInstance().isConnected(view))
                fetchAlbumsFromServer(ids);
            else fetchAlbumsFromModel(ids);
        } else {
            view.showEmptyView();
        }
    }

    private void fetchAlbumsFromServer(String ids) {
        AlbumHelper.fetchAlbums(appHolder, ids)
                .compose(RxTransformers.<BaseApi<List<Album>>>progressTransformer((Activity) view, "加载中..."))
                .compose(view.<BaseApi<List<Album>>>bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<BaseApi<List<Album>>>() {
            @Override
            public void onNext(BaseApi<List<Album>> listBaseApi) {
                // A null or empty data list is treated as having no albums and shows the empty
                // view.
                if (listBaseApi.getData() != null && listBaseApi.getData().size() != 0){
                    showAlbums(listBaseApi.getData());
                }else view.showEmptyView();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // After the base error handling, the same ids are retried from the local model, so
                // an offline-like failure still shows cached albums.
                fetchAlbumsFromModel(ids);
            }
        });
    }

    private void fetchAlbumsFromModel(String ids) {
        model.findAlbums(ids).compose(RxTransformers.<List<Album>>progressTransformer((Activity) view, "加载中..."))
                .compose(view.<List<Album>>bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<List<Album>>() {
                    @Override
                    public void onNext(List<Album> albums) {
                        // An empty local result shows the empty view, and so does an error in
                        // onError below.
                        if (albums.size() == 0) view.showEmptyView();
                        else{
                            showAlbums(albums);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showEmptyView();
                    }
                });
    }

    private void showAlbums(List<Album> albums) {
        // Each Album is wrapped with a false flag on the io scheduler and collected into one list.
        // The list is delivered on the main thread, so the adapter is only touched there.
        io.reactivex.Observable.fromIterable(albums).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(RxTransformers.<Album>bindLifecycle(view))
                .map(new io.reactivex.functions.Function<Album, LisAlbum>() {
                    @Override
                    public LisAlbum apply(Album album) throws Exception {
                        return toLisAlbum(album);
                    }

                    public LisAlbum toLisAlbum(Album album) throws Exception {
                        return new LisAlbum(album, false);
                    }
                }).toList().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorToastSingleObserver() {
            @Override
            public void onSuccess(Object item) {
                appendAlbums((List<LisAlbum>) item);
            }

            public void appendAlbums(List<LisAlbum> item) {
                // Appends rather than replaces, so each successful load adds to what is already
                // shown.
                ExtensiveDownloadPresenter.this.albums.addAll(item);
                adapter.notifyDataSetChanged();
            }
        });
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; only a pending position matters. Result code 14 removes
        // that row and shows the empty view if it was the last one, and any other result code just
        // redraws the row. Example: opening row 2 and returning with 14 removes albums[2] and
        // notifies a removal at 2.
        if (selectedPosition != -1){
            if (resultCode == 14){
                albums.remove(albums.get(selectedPosition));
                adapter.notifyItemRemoved(selectedPosition);
                if (albums.size() == 0) view.showEmptyView();
            }else {
                adapter.notifyItemChanged(selectedPosition);
            }
            // Reset so that a later result with no album opened is ignored.
            selectedPosition = -1;
        }
    }
}
