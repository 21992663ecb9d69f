/*
 * Dagger module for the intensive process guide screen. It keeps the fragment handed to its
 * constructor and offers it as the view binding, builds a StudyDataModel from the AppHolder, and
 * passes model, fragment and holder to a new IntensiveProcessGuidePresenter. Every binding is
 * @ServiceScope, so the component with that scope keeps one instance of each.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveProcessGuidePresenter;
import cn.edu.garmero.listen.mvp.study.model.StudyDataModel;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveProcessGuideFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveProcessGuideModule {
    IntensiveProcessGuideFragment fragment;
    /**
     * The fragment is stored without a null check, so a null fails only when the fragment binding
     * is requested.
     */
    public IntensiveProcessGuideModule(IntensiveProcessGuideFragment fragment) {
        this.fragment = fragment;
    }

    @ServiceScope
    @Provides
    StudyDataModel provideProcessGuideModel(AppHolder holder) {
        return new StudyDataModel(holder);
    }
    @ServiceScope
    @Provides
    IntensiveProcessGuideFragment provideProcessGuideFragment() {
        return this.fragment;
    }
    @ServiceScope
    @Provides
    IntensiveProcessGuidePresenter provideProcessGuidePresenter(StudyDataModel model, IntensiveProcessGuideFragment fragment, AppHolder holder) {
        return new IntensiveProcessGuidePresenter(model, fragment, holder);
    }


}
