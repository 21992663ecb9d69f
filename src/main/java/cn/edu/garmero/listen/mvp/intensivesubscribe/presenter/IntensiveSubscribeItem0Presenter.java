/*
 * Shows the logged-in user's subscribed albums in a list and keeps that list in step with changes
 * made on other screens. On view creation the presenter builds an adapter over its albums list and
 * loads albums once. Albums come from the server when the device is connected, and from the local
 * store otherwise. After that, the list changes only through updateAlbum, onActivityResult and
 * removeAlbum, and each change is paired with the matching adapter notification. selectedPosition
 * links an item click to the later onActivityResult call.
 */
package cn.edu.garmero.listen.mvp.intensivesubscribe.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.mvp.album.model.AlbumListModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.adapter.AlbumAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem0Fragment;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class IntensiveSubscribeItem0Presenter extends BasePresenter<AlbumListModel, IntensiveSubscribeItem0Fragment> {

    /**
     * Passed to the adapter and changed only by this presenter, each change followed by a matching
     * notify call.
     */
    private List<LisAlbum> albums = new ArrayList<>();

    private AlbumAdapter adapter;
    private AppHolder appHolder;

    /**
     * Index of the album last opened from this list, or -1 when no result is pending.
     */
    private int selectedPosition = -1;

    public IntensiveSubscribeItem0Presenter(AlbumListModel model, IntensiveSubscribeItem0Fragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        // The adapter is built before loadAlbums runs, so the load callbacks can always notify it.
        adapter = new AlbumAdapter(albums, 1, null, appHolder, view);
        view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<LisAlbum>(){
            @Override
            public void onItemClick(View view, LisAlbum album, int position) {
                // Stored before the detail screen opens, so onActivityResult knows which row the
                // result is for.
                selectedPosition = position;
                AlbumHelper.openAlbumDetail(album, IntensiveSubscribeItem0Presenter.this.view, appHolder);
            }
        });

        loadAlbums();

    }

    private void loadAlbums() {

        // A logged-out user gets the empty view at once and no request is made.
        if (appHolder.appPreference.isLoggedIn()) {

            if (NetworkMonitor.getInstance().isConnected(view.activity)) {
                model.fetchAlbums()
                        .compose(RxTransformers.progressTransformer(view.activity, "加载中...", true))
                        .compose(view.bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<BaseApi<List<Album>>, List<Album>>() {
                            @Override
                            public List<Album> apply(BaseApi<List<Album>> result) throws Exception {
                                // A response with null data becomes an empty list, so the
                                // subscriber shows the empty view instead of failing on null.
                                return extractAlbums(result);
                            }

                            private List<Album> extractAlbums(BaseApi<List<Album>> result) throws Exception {
                                if (result.getData() == null) return new ArrayList<>();
                                return result.getData();
                            }
                        })
                        .compose(AlbumHelper.<List<Album>>cacheAlbumsIfNeeded(appHolder, true))
                        .compose(AlbumHelper.<List<LisAlbum>>wrapAlbumList(true))
                        .subscribe(new ErrorToastObserver<List<LisAlbum>>() {
                            @Override
                            public void onNext(List<LisAlbum> lisAlbums) {
                                if (lisAlbums == null || lisAlbums.size() == 0) {
                                    view.showEmptyView();
                                    return;
                                }
                                // Appends without clearing, so calling loadAlbums again would add
                                // duplicates of rows already shown.
                                albums.addAll(lisAlbums);
                                adapter.notifyDataSetChanged();
                            }
                        });
            } else {
                // The offline branch reads the local store and skips the caching step used by the
                // online branch.
                model.getLocalAlbums()
                        .compose(RxTransformers.<List<Album>>progressTransformer(view.activity, "加载中...", true))
                        .compose(RxTransformers.<List<Album>>bindLifecycle(view))
                        .compose(AlbumHelper.<List<LisAlbum>>wrapAlbumList(true))
                        .compose(RxTransformers.<List<LisAlbum>>ioMainTransformer())
                        .subscribe(new ErrorToastObserver<List<LisAlbum>>() {
                            @Override
                            public void onNext(List<LisAlbum> lisAlbums) {
                                if (lisAlbums == null || lisAlbums.size() == 0) {
                                    view.showEmptyView();
                                    return;
                                }
                                albums.addAll(lisAlbums);
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        } else {
            view.showEmptyView();
        }

    }

    /**
     * isOpenAlbum true appends the album at the end, for example at index 3 when 3 albums are
     * shown; false removes it by album id.
     */
    public void updateAlbum(LisAlbum lisAlbum, boolean isOpenAlbum) {
        if (isOpenAlbum) {
            albums.add(lisAlbum);
            adapter.notifyItemInserted(albums.size() - 1);
            view.showList();
        } else {
            // When the id is not in the list, the index is -1 and removeAlbum does nothing.
            removeAlbum(AlbumHelper.indexOfAlbum(albums, lisAlbum.getAlbum().getId()));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (selectedPosition == -1) {
            return;
        }
        // The album is read before removeAlbum, because removal shifts later rows and the index
        // would then point at a different album.
        if (resultCode == 12) {//取消订阅
            LisAlbum lisAlbum = albums.get(selectedPosition);
            removeAlbum(selectedPosition);
            view.navigator.item1Refresh(lisAlbum);

            selectedPosition = -1;
        } else if (resultCode == 10) {
            adapter.notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
    }

    /**
     * Shows the empty view once the last album is gone, for example when one row is removed from a
     * list of one.
     */
    private void removeAlbum(int position) {
        if (position == -1) return;
        albums.remove(position);
        adapter.notifyItemRemoved(position);
        if (albums.size() == 0) view.showEmptyView();
    }
}
