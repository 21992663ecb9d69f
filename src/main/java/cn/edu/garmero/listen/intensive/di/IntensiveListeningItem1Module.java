/*
 * Supplies the item-1 screen's objects to Dagger: the fragment passed to the constructor, a
 * StudyStatsModel built from AppHolder, and a presenter made from that model and fragment. Dagger
 * fills the presenter method's parameters from this module's model and fragment providers.
 */
package cn.edu.garmero.listen.intensive.di;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem1Fragment;
import cn.edu.garmero.listen.mvp.word.model.intensive.StudyStatsModel;
import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningItem1Presenter;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveListeningItem1Module {
    /**
     * Fixed at construction, so the module is tied to a single fragment instance.
     */
    private IntensiveListeningItem1Fragment fragment;

    public IntensiveListeningItem1Module(IntensiveListeningItem1Fragment fragment) {
        this.fragment = fragment;
    }

    @ServiceScope
    @Provides
    StudyStatsModel provideModel(AppHolder appHolder) {
        return new StudyStatsModel(appHolder);
    }

    @ServiceScope
    @Provides
    IntensiveListeningItem1Fragment provideFragment() {
        return fragment;
    }

    @ServiceScope
    @Provides
    IntensiveListeningItem1Presenter providePresenter(StudyStatsModel studyStatsModel, IntensiveListeningItem1Fragment fragment) {
        return new IntensiveListeningItem1Presenter(studyStatsModel, fragment);
    }
}
