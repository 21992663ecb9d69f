/*
 * Drives an album list and four count tiles in a fragment. After the view is created it hands an
 * adapter over a shared list to the view, then one second later fills the count blocks and loads
 * albums. `reload` repeats both steps when the fragment becomes visible, or when it starts while
 * already visible and resumed. Albums come from the network when connected and from local storage
 * otherwise. Both paths turn the albums into `LisAlbum` items and deliver them on the main thread.
 * The presenter owns the `albums` list and the adapter reads it, so each result clears and refills
 * that list in place and then notifies the adapter.
 */
package cn.edu.garmero.listen.mvp.presenter.fragment.home.item0;

import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.MineModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.adapter.AlbumAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem2Fragment;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlbumPresenter extends BasePresenter<MineModel, ExtensiveListeningItem2Fragment> {

    private AppHolder appHolder;
    private AlbumAdapter adapter;
    /**
     * The adapter is built over this same list instance, so results must be written into it in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<LisAlbum> albums = new ArrayList<>();

    public AlbumPresenter(MineModel model, ExtensiveListeningItem2Fragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        adapter = new AlbumAdapter(albums, 2, null, appHolder, view);
        view.setAdapter(adapter);
        // The click data is cast to `LisAlbum`, which holds because every adapter item comes from
        // `albums`.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                final LisAlbum album = (LisAlbum) data;
                AlbumHelper.openAlbumDetail(album, view, appHolder);
            }
        });
        // The first bind and load run one second after view creation, posted to the main thread
        // because both steps touch views.
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                bindTabs();
                loadAlbums();
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    private void bindTabs() {
        // Indices 0 to 3 of `view.blocks` receive the history, collect, download and word book
        // counts, so the array needs at least four entries; only the download count also gets the
        // fragment itself.
        model.showHistoryCount(view.blocks[0]);
        model.showCollectCount(view.blocks[1]);
        model.showDownloadCount(view.blocks[2], view);
        model.showWordBookCount(view.blocks[3]);
    }

    private void loadAlbums() {
        // A logged-out user gets the empty state and no album request is made, though the count
        // tiles have already been bound by the caller.
        if (!appHolder.appPreference.isLoggedIn()) {
            view.showEmpty();
            return;
        }

        // Connectivity at call time picks the source: remote albums when connected, local albums
        // otherwise.
        if (NetworkMonitor.getInstance().isConnected(view.activity)) {
            model.getAlbums()
                    .compose(view.bindToLifecycle())
                    .map(new Function<BaseApi<List<Album>>, List<Album>>() {
                        @Override
                        public List<Album> apply(BaseApi<List<Album>> listBaseApi) throws Exception {
                            // A response with null data becomes an empty list, so the later steps
                            // see zero albums and the empty state is shown instead of failing.
                            if (listBaseApi.getData() == null) {
                                return new ArrayList<Album>();
                            }
                            return listBaseApi.getData();
                        }
                    })
                    .compose(AlbumHelper.cacheAlbumsIfNeeded(appHolder, false))
                    .compose(AlbumHelper.wrapAlbumList(false))
                    .compose(RxTransformers.ioMainTransformer())
                    .subscribe(new ErrorToastObserver<List<LisAlbum>>() {
                        @Override
                        public void onSuccess(List<LisAlbum> lisAlbums) {
                            // An empty result switches to the empty state without clearing
                            // `albums`, so the adapter still holds the previous items.
                            if (lisAlbums.size() == 0) {
                                view.showEmpty();
                            } else {
                                view.showList();
                                albums.clear();
                                albums.addAll(lisAlbums);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            model.getLocalAlbums()
                    .compose(RxTransformers.bindLifecycle(view))
                    .compose(AlbumHelper.wrapAlbumList(false))
                    .compose(RxTransformers.ioMainTransformer())
                    .subscribe(new ErrorToastObserver<List<LisAlbum>>() {
                        @Override
                        public void onSuccess(List<LisAlbum> lisAlbums) {
                            if (lisAlbums.size() == 0) {
                                view.showEmpty();
                            } else {
                                view.showList();
                                albums.clear();
                                albums.addAll(lisAlbums);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * Only becoming visible triggers a reload; a `false` flag does nothing.
     */
    public void refreshOnVisible(boolean visible) {
        if (visible) {
            reload();
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Both checks must pass, so a tab page that is started but hidden, or visible but not yet
        // resumed, sends no requests.
        if (view.getUserVisibleHint() && view.isResumed()) {
            reload();
        }
    }

    /**
     * Same two steps, in the same order, as the delayed first load.
     */
    private void reload() {
        bindTabs();
        loadAlbums();
    }

}
