/*
 * Dagger module for intensive step 3. It returns the fragment passed to its constructor, builds an
 * ArticleListModel from an ArticleDownloader alone, and gives model, fragment and holder to a new
 * IntensiveStep3Presenter. Each binding is @ServiceScope and is kept once per scoped component.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep3Presenter;
import cn.edu.garmero.listen.mvp.study.model.ArticleListModel;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep3Fragment;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveStep3Module {
    private IntensiveStep3Fragment fragment;

    public IntensiveStep3Module(IntensiveStep3Fragment fragment) {
        this.fragment = fragment;
    }

    @ServiceScope
    @Provides
    ArticleListModel provideStep3Model(ArticleDownloader data) {
        return new ArticleListModel(data);
    }

    @ServiceScope
    @Provides
    IntensiveStep3Fragment provideStep3Fragment() {
        return this.fragment;
    }

    @ServiceScope
    @Provides
    IntensiveStep3Presenter provideStep3Presenter(ArticleListModel model, IntensiveStep3Fragment fragment, AppHolder holder) {
        return new IntensiveStep3Presenter(model, fragment, holder);
    }
}
