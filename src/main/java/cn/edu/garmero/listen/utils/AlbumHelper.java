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

import io.reactivex.ae;
import io.reactivex.af;
import io.reactivex.c.h;
import io.reactivex.f.b;
import io.reactivex.z;

import java.util.List;

public class AlbumHelper {

    /**
     * Callers see results from the album detail screen under request code 10.
     */
    private static int albumDetailRequestCode = 10;

    public static void openAlbumDetail(LisAlbum album, LyricViewMarker implement, AppHolder appHolder) {
        if (album == null) {
            return;
        }
        // The view count is recorded without waiting, and errors are swallowed by SilentObserver.
        // Navigation does not depend on it.
        recordAlbumView(appHolder, album).d(new SilentObserver());
        startAlbumDetail(implement, album, appHolder);
    }

    private static void startAlbumDetail(LyricViewMarker implement, LisAlbum album, AppHolder appHolder) {

        String serializedLisAlbum = appHolder.gson.toJson(album);

        // Hosts that are neither an Activity nor a support Fragment open nothing.
        if (implement instanceof Activity) {

            Activity activity = (Activity) implement;

            Intent intent = new Intent(activity, AlbumDetailActivity.class);

            intent.putExtra("albumBean", serializedLisAlbum);

            activity.startActivityForResult(intent, albumDetailRequestCode);

        } else if (implement instanceof Fragment) {

            Fragment fragment = (Fragment) implement;

            Intent intent = new Intent(fragment.getActivity(), AlbumDetailActivity.class);

            intent.putExtra("albumBean", serializedLisAlbum);

            fragment.startActivityForResult(intent, albumDetailRequestCode);
        }
    }

    public static void openAlbumDetailById(LyricViewMarker implement, long albumId, boolean isIntensive) {

        Bundle bundle = new Bundle();

        bundle.putLong("albumId", albumId);

        bundle.putBoolean("isIntensive", isIntensive);

        AppNavigator.startActivityFromHost(implement, AlbumDetailActivity.class, bundle);
    }

    public static void launchAlbumDetail(Context context, long albumId, boolean isIntensive) {
        Bundle bundle = new Bundle();

        bundle.putLong("albumId", albumId);

        bundle.putBoolean("isIntensive", isIntensive);

        AppNavigator.startActivityNewTask(context, AlbumDetailActivity.class, bundle);
    }

    private static z<SimpleBean> recordAlbumView(final AppHolder appHolder, final LisAlbum lisAlbum) {
        return appHolder.commonService.addAlbumViewCount(lisAlbum.getAlbum().getId() + "")
                .c(b.b())
                .v(new h<SimpleBean, SimpleBean>() {
                    @Override
                    public SimpleBean apply(SimpleBean simpleBean) throws Exception {

                        if (simpleBean.isSuccess()) {
                            Album album = lisAlbum.getAlbum();
                            // A null count becomes 1. Otherwise it goes up by one locally, only
                            // after the server reports success.
                            album.setViewCount(album.getViewCount() != null ? album.getViewCount() + 1 : 1);
                            appHolder.articleSQLFactory.updateAlbum(album);
                        }

                        return simpleBean;
                    }
                });
    }


    public static int indexOfAlbum(List<LisAlbum> lisAlbumList, long albumId){

        for (int i = 0; i < lisAlbumList.size(); i++) {
            LisAlbum album = lisAlbumList.get(i);
            // A match compares ids with ==. Returns -1 when no album matches.
            if (album.getAlbum().getId() == albumId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Splits the list, wraps each album with the same isIntensive flag, and collects the albums
     * back into one list, keeping their order.
     */
    public static af<List<Album>, List<LisAlbum>> wrapAlbumList(final boolean isIntensive) {
        return new af<List<Album>, List<LisAlbum>>() {

            @Override
            public ae<List<LisAlbum>> a(z<List<Album>> upstream) {
                return upstream.p(new h<List<Album>, ae<Album>>() {
                    @Override
                    public ae<Album> apply(List<Album> albumList) throws Exception {
                        return z.e(albumList);
                    }
                }).v(new h<Album, LisAlbum>() {
                    @Override
                    public LisAlbum apply(Album album) throws Exception {
                        return new LisAlbum(album, isIntensive);
                    }
                }).M().o();
            }
        };
    }

    public static af<List<Album>, List<Album>> cacheAlbums(final AppHolder appHolder) {
        return new af<List<Album>, List<Album>>() {
            @Override
            public ae<List<Album>> a(z<List<Album>> upstream) {
                return upstream.v(new h<List<Album>, List<Album>>() {
                    @Override
                    public List<Album> apply(List<Album> albums) throws Exception {

                        appHolder.articleSQLFactory.saveAlbums(albums);
                        return albums;
                    }
                });
            }
        };
    }

    public static af<List<Album>, List<Album>> cacheAlbumsIfNeeded(final AppHolder appHolder, final boolean updateList) {

        return new af<List<Album>, List<Album>>() {
            @Override
            public ae<List<Album>> a(z<List<Album>> upstream) {
                return upstream.v(new h<List<Album>, List<Album>>() {
                    @Override
                    public List<Album> apply(List<Album> album) throws Exception {

                        // A null or empty list is passed on without touching the database.
                        if (album != null && album.size() > 0) {
                            appHolder.articleSQLFactory.saveAlbums(album);
                            appHolder.articleSQLFactory.saveAlbumList(album, updateList);
                        }

                        return album;
                    }
                });
            }
        };
    }


    public static boolean isAlbumSaved(LisAlbum albumEntity, AppHolder appHolder) {
        return appHolder.articleSQLFactory.findAlbum(albumEntity.getAlbum().getId(), albumEntity.isIntensive()) != null;
    }

    public static z<Album> loadAlbum(final long albumId, final AppHolder appHolder) {

        return z.b(albumId).v(new h<Long, Optional<Album>>() {
            @Override
            public Optional<Album> apply(Long aLong) throws Exception {
                // The Optional wrapper lets a missing album pass through the stream, since a null
                // value cannot be emitted.
                return new Optional<>(appHolder.articleSQLFactory.findAlbumById(albumId));
            }
        }).p(new h<Optional<Album>, ae<Album>>() {
            @Override
            public ae<Album> apply(Optional<Album> albumOptional) throws Exception {
                if (albumOptional.get() == null) {
                    // When the album is not in the local store, it is fetched from the server.
                    // Only the first result is used; an empty response completes with no item.
                    return fetchAlbums(appHolder, albumId + "")
                            .p(new h<BaseApi<List<Album>>, ae<? extends Album>>() {
                                @Override
                                public ae<? extends Album> apply(BaseApi<List<Album>> listBaseApi) throws Exception {
                                    if (listBaseApi.getData() != null && listBaseApi.getData().size() > 0) {
                                        return z.b(listBaseApi.getData().get(0));
                                    }
                                    return z.c();
                                }
                            });
                } else {
                    return z.b(albumOptional.get());
                }
            }
        });
    }

    public static z<BaseApi<List<Album>>> fetchAlbums(final AppHolder appHolder, String albumIds) {
        return appHolder.commonService.getAlbums(albumIds)
                .c(b.b())
                .v(new h<BaseApi<List<Album>>, BaseApi<List<Album>>>() {

                    @Override
                    public BaseApi<List<Album>> apply(BaseApi<List<Album>> listBaseApi) throws Exception {
                        // Only non-empty responses are saved. The response itself is returned
                        // unchanged, even when null or empty.
                        if (listBaseApi != null && listBaseApi.getData() != null && listBaseApi.getData().size() > 0) {
                            appHolder.articleSQLFactory.saveAlbums(listBaseApi.getData());
                        }
                        return listBaseApi;
                    }
                });
    }
}
