/*
 * Sets up the tabbed host screen: shows the centered title, creates three child fragments in a
 * fixed order and passes them with the model's tab titles to the view. `refreshRecommend` forwards
 * a refresh to the first child, so it works only after `onViewCreated` has filled `fragments`.
 */
package cn.edu.garmero.listen.mvp.presenter.fragment.home.item0;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.TabModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem0Fragment;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem1Fragment;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem2Fragment;

public class ExtensiveListeningPresenter extends BasePresenter<TabModel, ExtensiveListeningFragment> {

    AppHolder appHolder;
    Fragment[] fragments;

    public ExtensiveListeningPresenter(TabModel model, ExtensiveListeningFragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        view.loadCenterTitle();
        // The order here fixes which fragment sits at index 0, which `refreshRecommend` casts to
        // `ExtensiveListeningItem0Fragment`.
        fragments = new Fragment[]{new ExtensiveListeningItem0Fragment(), new ExtensiveListeningItem1Fragment(), new ExtensiveListeningItem2Fragment()};
        view.setupTabs(fragments, model.getTabTitles());
    }

    /**
     * `fragments` is null until `onViewCreated` runs, so calling this earlier throws a
     * `NullPointerException`.
     */
    public void refreshRecommend() {
        ((ExtensiveListeningItem0Fragment) fragments[0]).refreshData();
    }

}
