/*
 * Sets up the intensive listening home page: it binds the centre title, then hands the view two
 * child fragments together with the model's tab titles.
 */
package cn.edu.garmero.listen.mvp.intensive.listening;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.edu.garmero.listen.mvp.word.model.intensive.TaskTabModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem0Fragment;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem1Fragment;

public class IntensiveListeningPresenter extends BasePresenter<TaskTabModel, IntensiveListeningFragment> {


    public IntensiveListeningPresenter(TaskTabModel model, IntensiveListeningFragment view) {
        super(model, view);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        view.bindCenterTitle();
        // New fragment instances are created each time onViewCreated runs. Position 0 holds the
        // item-0 card and position 1 the item-1 card, with the titles from getTabTitles passed
        // alongside them.
        view.setFragments(new Fragment[]{
                new IntensiveListeningItem0Fragment(),
                new IntensiveListeningItem1Fragment()
        }, model.getTabTitles());
    }
}
