/*
 * Dagger module for intensive step 4. It returns its constructor's fragment, builds an
 * IntensiveStudyModel from the AppHolder and an ArticleDownloader, and gives model, fragment and
 * holder to a new IntensiveStep4Presenter. The @ServiceScope on every binding keeps one instance
 * of each per scoped component.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep4Presenter;
import cn.edu.garmero.listen.mvp.study.model.IntensiveStudyModel;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep4Fragment;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveStep4Module {
    private IntensiveStep4Fragment fragment;

    public IntensiveStep4Module(IntensiveStep4Fragment fragment) {
        this.fragment = fragment;
    }

    @ServiceScope
    @Provides
    IntensiveStudyModel provideStep4Model(AppHolder holder, ArticleDownloader data) {
        return new IntensiveStudyModel(holder, data);
    }

    @ServiceScope
    @Provides
    IntensiveStep4Fragment provideStep4Fragment() {
        return this.fragment;
    }

    @ServiceScope
    @Provides
    IntensiveStep4Presenter provideStep4Presenter(IntensiveStudyModel model, IntensiveStep4Fragment fragment, AppHolder holder) {
        return new IntensiveStep4Presenter(model, fragment, holder);
    }

}
