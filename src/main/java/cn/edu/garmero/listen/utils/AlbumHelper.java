/*
 * Static helpers that open the album detail screen and move album data between the remote service
 * and the local study-log store. openAlbumDetail first fires a view-count request and then starts
 * the detail screen with the album serialized to JSON. When that request succeeds, the local view
 * count is raised and the album is saved. The transformers plug into Rx chains: wrapAlbumList
 * turns emitted lists of Album into one list of LisAlbum, while cacheAlbums and
 * cacheAlbumsIfNeeded write lists to the repository as they pass through. loadAlbum reads an album
 * from the repository first and calls fetchAlbums only when nothing is stored; fetchAlbums also
 * saves whatever non-empty data it receives.
 */
package cn.edu.garmero.listen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumDetailActivity;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.utils.rx.SilentObserver;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.List;

public class AlbumHelper {

    /**
     * Request code used with startActivityForResult, so the launching Activity or Fragment can
     * recognise the result coming back from the detail screen. It is never reassigned in this
     * class.
     */
    private static int albumDetailRequestCode = 10;

    /**
     * A null album returns at once and does nothing. The view-count request is subscribed but not
     * awaited, so the screen opens immediately, and the request's result and errors are absorbed
     * by a SilentObserver.
     */
    public static void openAlbumDetail(LisAlbum album, LyricViewMarker implement, AppHolder appHolder) {
        if (album == null) {
            return;
        }
        // recordAlbumView reads getAlbum().getId() while building the request, so the LisAlbum
        // must carry its inner Album by the time this line runs.
        recordAlbumView(appHolder, album).subscribe(new SilentObserver());
        startAlbumDetail(implement, album, appHolder);
    }

    /**
     * The album travels as JSON under the "albumBean" extra, serialized with the shared Gson.
     * Activities and support Fragments each call their own startActivityForResult, so the result
     * returns to the host that launched the screen. A LyricViewMarker that is neither an Activity
     * nor a Fragment starts nothing.
     */
    private static void startAlbumDetail(LyricViewMarker implement, LisAlbum album, AppHolder appHolder) {

        String serializedLisAlbum = appHolder.gson.toJson(album);

        if (implement instanceof Activity) {

            Activity activity = (Activity) implement;

            Intent intent = new Intent(activity, AlbumDetailActivity.class);

            intent.putExtra("albumBean", serializedLisAlbum);

            activity.startActivityForResult(intent, albumDetailRequestCode);

        } else if (implement instanceof Fragment) {

            Fragment fragment = (Fragment) implement;

            // The Intent is built from the Fragment's host Activity, so the Fragment must be
            // attached when this runs.
            Intent intent = new Intent(fragment.getActivity(), AlbumDetailActivity.class);

            intent.putExtra("albumBean", serializedLisAlbum);

            fragment.startActivityForResult(intent, albumDetailRequestCode);
        }
    }

    /**
     * Unlike openAlbumDetail, this passes only the id and the isIntensive flag and records no
     * view. The detail screen must resolve the album itself, and
     * AppNavigator.startActivityFromHost deals with the host type.
     */
    public static void openAlbumDetailById(LyricViewMarker implement, long albumId, boolean isIntensive) {

        Bundle bundle = new Bundle();

        bundle.putLong("albumId", albumId);

        bundle.putBoolean("isIntensive", isIntensive);

        AppNavigator.startActivityFromHost(implement, AlbumDetailActivity.class, bundle);
    }

    /**
     * Puts the same extras as openAlbumDetailById, but starts the screen from a plain Context
     * through AppNavigator.startActivityNewTask. This suits callers that have no Activity or
     * Fragment.
     */
    public static void launchAlbumDetail(Context context, long albumId, boolean isIntensive) {
        Bundle bundle = new Bundle();

        bundle.putLong("albumId", albumId);

        bundle.putBoolean("isIntensive", isIntensive);

        AppNavigator.startActivityNewTask(context, AlbumDetailActivity.class, bundle);
    }

    /**
     * Sends the album id as a string to the view-count endpoint on an io thread. The local count
     * is raised and the album saved only when the response reports success, so a failed request
     * leaves the stored album unchanged. The response is passed on in both cases.
     */
    private static Observable<SimpleBean> recordAlbumView(final AppHolder appHolder, final LisAlbum lisAlbum) {
        return appHolder.commonService.addAlbumViewCount(lisAlbum.getAlbum().getId() + "")
                .subscribeOn(Schedulers.io())
                .map(new Function<SimpleBean, SimpleBean>() {
                    @Override
                    public SimpleBean apply(SimpleBean simpleBean) throws Exception {

                        if (simpleBean.isSuccess()) {
                            Album album = lisAlbum.getAlbum();
                            // A null count is treated as zero and becomes 1; a count of 41 becomes
                            // 42.
                            album.setViewCount(album.getViewCount() != null ? album.getViewCount() + 1 : 1);
                            appHolder.studyLogRepository.saveAlbum(album);
                        }

                        return simpleBean;
                    }
                });
    }


    /**
     * Linear scan that compares each inner Album id with albumId and returns the first matching
     * position. It returns -1 when nothing matches or the list is empty. For example, ids [7, 9,
     * 9] with albumId 9 give 1.
     */
    public static int indexOfAlbum(List<LisAlbum> lisAlbumList, long albumId){

        for (int i = 0; i < lisAlbumList.size(); i++) {
            LisAlbum album = lisAlbumList.get(i);
            if (album.getAlbum().getId() == albumId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Each upstream list is flattened into single albums, each album is wrapped with the same
     * isIntensive flag, and toList collects them again. Because toList waits for the upstream to
     * complete, every list emitted before completion lands in one combined list, emitted once. An
     * upstream that never completes emits nothing.
     */
    public static ObservableTransformer<List<Album>, List<LisAlbum>> wrapAlbumList(final boolean isIntensive) {
        return new ObservableTransformer<List<Album>, List<LisAlbum>>() {

            @Override
            public ObservableSource<List<LisAlbum>> apply(Observable<List<Album>> upstream) {
                return upstream.flatMap(new Function<List<Album>, ObservableSource<Album>>() {
                    @Override
                    public ObservableSource<Album> apply(List<Album> albumList) throws Exception {
                        return Observable.fromIterable(albumList);
                    }
                }).map(new Function<Album, LisAlbum>() {
                    @Override
                    public LisAlbum apply(Album album) throws Exception {
                        return new LisAlbum(album, isIntensive);
                    }
                }).toList().toObservable();
            }
        };
    }

    /**
     * Passes every list, empty or not, to saveAlbums inside map, on whatever thread the upstream
     * delivers on. The same list is then passed on unchanged.
     */
    public static ObservableTransformer<List<Album>, List<Album>> cacheAlbums(final AppHolder appHolder) {
        return new ObservableTransformer<List<Album>, List<Album>>() {
            @Override
            public ObservableSource<List<Album>> apply(Observable<List<Album>> upstream) {
                return upstream.map(new Function<List<Album>, List<Album>>() {
                    @Override
                    public List<Album> apply(List<Album> albums) throws Exception {

                        appHolder.studyLogRepository.saveAlbums(albums);
                        return albums;
                    }
                });
            }
        };
    }

    /**
     * Null or empty lists skip both repository calls and pass through untouched. For a non-empty
     * list, saveAlbums runs before subscribeAlbums, which receives updateList. The list is passed
     * on unchanged.
     */
    public static ObservableTransformer<List<Album>, List<Album>> cacheAlbumsIfNeeded(final AppHolder appHolder, final boolean updateList) {

        return new ObservableTransformer<List<Album>, List<Album>>() {
            @Override
            public ObservableSource<List<Album>> apply(Observable<List<Album>> upstream) {
                return upstream.map(new Function<List<Album>, List<Album>>() {
                    @Override
                    public List<Album> apply(List<Album> album) throws Exception {

                        if (album != null && album.size() > 0) {
                            appHolder.studyLogRepository.saveAlbums(album);
                            appHolder.studyLogRepository.subscribeAlbums(album, updateList);
                        }

                        return album;
                    }
                });
            }
        };
    }


    /**
     * An album counts as saved only when the repository finds a subscription that matches both its
     * id and its intensive flag. The same id stored with the other flag does not count.
     */
    public static boolean isAlbumSaved(LisAlbum albumEntity, AppHolder appHolder) {
        return appHolder.studyLogRepository.findSubscribeAlbum(albumEntity.getAlbum().getId(), albumEntity.isIntensive()) != null;
    }

    /**
     * The repository result is wrapped in Optional because an Rx map cannot emit null. A stored
     * album is emitted once. Otherwise the album is fetched by id, and fetchAlbums saves it. The
     * repository read runs on the subscribing thread, because no scheduler is set before it.
     */
    public static Observable<Album> loadAlbum(final long albumId, final AppHolder appHolder) {

        return Observable.just(albumId).map(new Function<Long, Optional<Album>>() {
            @Override
            public Optional<Album> apply(Long aLong) throws Exception {
                return new Optional<>(appHolder.studyLogRepository.loadAlbum(albumId));
            }
        }).flatMap(new Function<Optional<Album>, ObservableSource<Album>>() {
            @Override
            public ObservableSource<Album> apply(Optional<Album> albumOptional) throws Exception {
                if (albumOptional.get() == null) {
                    return fetchAlbums(appHolder, albumId + "")
                            .flatMap(new Function<BaseApi<List<Album>>, ObservableSource<? extends Album>>() {
                                @Override
                                public ObservableSource<? extends Album> apply(BaseApi<List<Album>> listBaseApi) throws Exception {
                                    // When the response carries no data, the stream completes with
                                    // no item and no error, so subscribers must handle completion
                                    // without a value.
                                    if (listBaseApi.getData() != null && listBaseApi.getData().size() > 0) {
                                        return Observable.just(listBaseApi.getData().get(0));
                                    }
                                    return Observable.empty();
                                }
                            });
                } else {
                    return Observable.just(albumOptional.get());
                }
            }
        });
    }

    /**
     * albumIds is sent as given, and loadAlbum passes a single id. The call runs on an io thread,
     * and non-empty data is saved before the response moves downstream. A response with null or
     * empty data skips saving but is still emitted.
     */
    public static Observable<BaseApi<List<Album>>> fetchAlbums(final AppHolder appHolder, String albumIds) {
        return appHolder.commonService.getAlbums(albumIds)
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseApi<List<Album>>, BaseApi<List<Album>>>() {

                    @Override
                    public BaseApi<List<Album>> apply(BaseApi<List<Album>> listBaseApi) throws Exception {
                        if (listBaseApi != null && listBaseApi.getData() != null && listBaseApi.getData().size() > 0) {
                            appHolder.studyLogRepository.saveAlbums(listBaseApi.getData());
                        }
                        return listBaseApi;
                    }
                });
    }
}
