/*
 * Model for the intensive subscription screen: it builds the two page fragments, supplies their
 * titles, and keeps references so the presenter can reach each page later.
 */
package cn.edu.garmero.listen.mvp.model.activity;

import android.support.v4.app.Fragment;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem0Fragment;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem1Fragment;

/**
 * 精听订阅页的 Model：两个分页，“我的订阅”和“专辑分类”。
 */
public class IntensiveSubscribeModel implements BaseModel {

    private AppHolder appHolder;
    private IntensiveSubscribeItem0Fragment subscribeFragment;
    private IntensiveSubscribeItem1Fragment categoryFragment;

    public IntensiveSubscribeModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /** 分页的顺序与 getTitles 一致 */
    public Fragment[] createFragments() {
        // Each call creates new fragments and replaces the stored ones, so the getters return the
        // latest pair.
        subscribeFragment = new IntensiveSubscribeItem0Fragment();
        categoryFragment = new IntensiveSubscribeItem1Fragment();
        return new Fragment[]{subscribeFragment, categoryFragment};
    }

    public String[] getTitles() {
        return new String[]{"我的订阅", "专辑分类"};
    }

    /**
     * Returns null until createFragments has been called; the same holds for getCategoryFragment.
     */
    public IntensiveSubscribeItem0Fragment getSubscribeFragment() {
        return subscribeFragment;
    }

    public IntensiveSubscribeItem1Fragment getCategoryFragment() {
        return categoryFragment;
    }
}
