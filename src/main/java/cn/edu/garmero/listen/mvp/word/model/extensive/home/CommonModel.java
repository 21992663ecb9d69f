/*
 * Gets common data for a platform. The service request is passed to the cache layer with the
 * platform string as its dynamic key, so entries are kept apart per platform.
 */
package cn.edu.garmero.listen.mvp.word.model.extensive.home;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

public class CommonModel implements BaseModel {

    private AppHolder appHolder;

    public CommonModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public Observable<String> getCommonList(String platform) {
        return appHolder.lisCommonCache
                .getCommonData(appHolder.commonService.getCommonData(platform), new io.rx_cache2.DynamicKey(platform));
    }
}
