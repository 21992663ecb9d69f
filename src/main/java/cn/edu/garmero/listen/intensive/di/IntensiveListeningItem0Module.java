/*
 * Supplies the objects for the item-0 intensive listening screen to Dagger: the fragment handed to
 * the constructor, an IntensiveModel built from AppHolder and DailyStateChecker, and a presenter
 * wired from that model, the fragment and AppHolder. The presenter method takes the model and
 * fragment as parameters, so Dagger resolves them through this module's other two methods first.
 */
package cn.edu.garmero.listen.intensive.di;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem0Fragment;
import cn.edu.garmero.listen.mvp.word.model.intensive.IntensiveModel;
import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningItem0Presenter;
import cn.edu.garmero.listen.utils.DailyStateChecker;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveListeningItem0Module {
    /**
     * Set only in the constructor, so one module instance serves exactly one fragment, and
     * provideFragment returns that same object.
     */
    private IntensiveListeningItem0Fragment fragment;

    public IntensiveListeningItem0Module(IntensiveListeningItem0Fragment fragment) {
        this.fragment = fragment;
    }

    @ServiceScope
    @Provides
    IntensiveModel provideModel(AppHolder appHolder, DailyStateChecker dailyStateChecker) {
        return new IntensiveModel(appHolder, dailyStateChecker);
    }

    @ServiceScope
    @Provides
    IntensiveListeningItem0Fragment provideFragment() {
        return fragment;
    }

    @ServiceScope
    @Provides
    IntensiveListeningItem0Presenter providePresenter(IntensiveModel intensiveModel, IntensiveListeningItem0Fragment fragment, AppHolder appHolder) {
        return new IntensiveListeningItem0Presenter(intensiveModel, fragment, appHolder);
    }
}
