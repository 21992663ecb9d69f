/*
 * Loads the recommended ClassifyListItem list. The service request for one fixed classify key is
 * passed to the cache layer, which returns the stream that callers subscribe to.
 */
package cn.edu.garmero.listen.mvp.word.model.extensive.home;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.extensive.ClassifyListItem;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;

public class RecommendModel implements BaseModel {
    private AppHolder appHolder;

    public RecommendModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public Observable<List<ClassifyListItem>> getRecommendList() {
        return appHolder.lisCommonCache
                .getRecommendList(appHolder.commonService.getClassifyList("tingli_recommend_fanting"));
    }
}
