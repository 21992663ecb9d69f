/*
 * Sets up a three-page word book whose pages are WordBookFragment instances 0, 1 and 2 with
 * matching titles, and starts listening practice for the page currently shown. The practice screen
 * receives a learnType one above the page index, and a page with no words shows a toast instead.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.os.Bundle;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.WordPagingModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ListenWordActivity;
import cn.edu.garmero.listen.mvp.ui.activity.WordBookActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.WordBookFragment;
import cn.edu.garmero.listen.utils.AppNavigator;

public class WordBookPresenter extends BasePresenter<WordPagingModel, WordBookActivity> {

    /**
     * Filled in onCreate and indexed by the pager position.
     */
    private WordBookFragment[] fragments;
    private AppHolder appHolder;

    public WordBookPresenter(WordPagingModel wordPagingModel, WordBookActivity wordBookActivity,
            AppHolder appHolder) {
        super(wordPagingModel, wordBookActivity);
        this.appHolder = appHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPager();
    }

    private void initPager() {
        fragments = new WordBookFragment[]{
                WordBookFragment.newInstance(0),
                WordBookFragment.newInstance(1),
                WordBookFragment.newInstance(2)
        };
        String[] titles = new String[]{"生词", "熟词", "太简单"};
        view.initPager(fragments, titles);
    }

    public void startListening() {
        // Reads the count from the fragment of the visible page, so fragments must already be set
        // by onCreate.
        int i = fragments[view.viewPager.getCurrentItem()].getWordCount();
        if (i == 0) {
            appHolder.toaster.show("没有需要听的单词");
        } else {
            Bundle bundle = new Bundle();
            // Maps the page index to learnType as index plus one: page 0 gives 1, page 2 gives 3;
            // any other index adds no learnType to the bundle.
            switch (view.viewPager.getCurrentItem()) {
                case 0:
                    bundle.putInt("learnType", 1);
                    break;
                case 1:
                    bundle.putInt("learnType", 2);
                    break;
                case 2:
                    bundle.putInt("learnType", 3);
                    break;
            }
            AppNavigator.startActivity(view, ListenWordActivity.class, bundle);
        }
    }
}
