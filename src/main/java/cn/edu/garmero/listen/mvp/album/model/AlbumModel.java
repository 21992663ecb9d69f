/*
 * Serves the album screens. Classification and recommendation requests are routed through the
 * shared response cache, while album detail and summary always go to the network with the stored
 * access token. Local save and unsave are passed to the study log repository. Every remote call
 * asks for decoded content by passing true.
 */
package cn.edu.garmero.listen.mvp.album.model;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.bean.extensive.ClassifyListItem;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;

import java.util.List;

/**
 * 专辑Model
 */

public class AlbumModel implements BaseModel {
    AppHolder appHolder;

    public AlbumModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public Observable<List<ClassifyListItem>> fetchClassifyList() {
        // The service Observable is not subscribed here; the cache layer decides whether to run it
        // or answer from stored data.
        Observable<List<ClassifyListItem>> zip = appHolder.commonService.getClassifyList("tingli_recommend_jingting");
        return appHolder.lisCommonCache.getClassifyList(zip);
    }

    public Observable<String> fetchRecommend(String parentId, int pageId) {
        // A null parent id becomes empty so that the key and the request never carry the text
        // "null".
        parentId = parentId == null ? "" : parentId;
        // The cache key separates entries by parent id and page. For example, parent "12" and page
        // 3 give "12+3+true", and a null parent with page 1 gives "+1+true".
        String key = parentId + "+" + pageId + "+" + true;
        Observable<String> zip = appHolder.commonService.getRecommend(parentId, pageId, true);
        return appHolder.lisCommonCache.getRecommend(zip, new DynamicKey(key));
    }

    public Observable<BaseApi<Album>> fetchAlbum(String albumId) {
        boolean needDecode = true;
        // The token is read without a login check, unlike the album list request, so a logged-out
        // user sends whatever the preference store returns.
        return appHolder.commonService.getAlbum(appHolder.appPreference.getAccessToken(), albumId, needDecode);
    }

    public Observable<SimpleBean> fetchAlbumSummary(String albumId) {
        boolean needDecode = true;
        return appHolder.commonService.getAlbumSummary(appHolder.appPreference.getAccessToken(), albumId, needDecode);
    }

    public void updateAlbumFlag(long albumId, boolean isSaved) {
        // The album id and the saved flag both go to the repository's unsubscribe call; what that
        // call does with the flag is decided there.
        appHolder.studyLogRepository.unsubscribeAlbum(albumId, isSaved);
    }

    public void saveAlbum(Album album) {
        // The album is wrapped with the flag true before the repository stores it as subscribed.
        LisAlbum lisAlbum = new LisAlbum(album, true);
        appHolder.studyLogRepository.subscribeAlbum(lisAlbum);
    }
}
