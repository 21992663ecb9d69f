/*
 * Forwards album list requests for a category and offset straight to commonService.getAlbumsByTag
 * and returns its observable without caching or threading.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;

public class AlbumModel implements BaseModel {

    AppHolder appHolder;

    public AlbumModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public Observable<BaseApi<List<Album>>> fetchAlbumList(String category, int offset) {
        return appHolder.commonService.getAlbumsByTag(category, offset);
    }
}
