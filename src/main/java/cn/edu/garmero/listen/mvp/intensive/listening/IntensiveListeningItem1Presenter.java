/*
 * Shows the history count and the word-book count in the card's two block views. It fills them
 * once when the view is created and again on every onStart2, so the numbers refresh each time the
 * card starts again.
 */
package cn.edu.garmero.listen.mvp.intensive.listening;

import android.os.Bundle;

import cn.edu.garmero.listen.mvp.word.model.intensive.StudyStatsModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem1Fragment;

public class IntensiveListeningItem1Presenter extends BasePresenter<StudyStatsModel, IntensiveListeningItem1Fragment> {


    public IntensiveListeningItem1Presenter(StudyStatsModel model, IntensiveListeningItem1Fragment view) {
        super(model, view);
    }


    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setupItemStates();
    }

    private void setupItemStates() {
        // Index 0 of blockViews takes the history count and index 1 takes the word-book count.
        model.showHistoryCount(view.blockViews[0]);
        model.showWordBookCount(view.blockViews[1]);
    }


    @Override
    public void onStart2() {
        super.onStart2();
        setupItemStates();
    }


}
