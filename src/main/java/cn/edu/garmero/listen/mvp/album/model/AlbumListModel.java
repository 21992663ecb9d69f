/*
 * Supplies the album list screen with two sources: a network request for the album list, sent with
 * the access token only when the user is logged in, and the intensive-listening albums already
 * stored on the device, wrapped as an Observable.
 */
package cn.edu.garmero.listen.mvp.album.model;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * 读取专辑列表Model
 */

public class AlbumListModel implements BaseModel {
    AppHolder appHolder;

    public AlbumListModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /** 获得简要专辑列表 */
    public Observable<BaseApi<List<Album>>> fetchAlbums() {
        // A logged-out user sends a null token, so the server is asked for the list without user
        // context instead of with a stale token.
        String accessToken = appHolder.appPreference.isLoggedIn() ?
                appHolder.appPreference.getAccessToken() : null;
        return appHolder.commonService.getAlbumList(accessToken, true);
    }

    /** 已保存专辑列表 */
    public Observable<List<Album>> getLocalAlbums() {
        List<Album> list = appHolder.studyLogRepository.loadIntensiveAlbums();
        // The repository is read right here, when this method is called, not when the Observable
        // is subscribed; the emitted list is that snapshot.
        return Observable.just(list);
    }

}
