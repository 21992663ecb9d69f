/*
 * Dagger module for intensive step 1. It returns the fragment given to its constructor, builds a
 * WordStudyModel from the AppHolder, and hands model, fragment and holder to a new
 * IntensiveStep1Presenter. Each binding is @ServiceScope, so the scoped component keeps one of
 * each.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep1Presenter;
import cn.edu.garmero.listen.mvp.study.model.WordStudyModel;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep1Fragment;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveStep1Module {

    IntensiveStep1Fragment fragment;

    public IntensiveStep1Module(IntensiveStep1Fragment fragment) {
        this.fragment = fragment;
    }


    @ServiceScope
    @Provides
    WordStudyModel provideStep1Model(AppHolder holder) {
        return new WordStudyModel(holder);
    }

    @ServiceScope
    @Provides
    IntensiveStep1Fragment provideStep1Fragment() {
        return this.fragment;
    }

    @ServiceScope
    @Provides
    IntensiveStep1Presenter provideStep1Presenter(WordStudyModel model, IntensiveStep1Fragment fragment, AppHolder holder) {
        return new IntensiveStep1Presenter(model, fragment, holder);
    }
}
