/*
 * Dagger module for intensive step 2. It returns its constructor's fragment, builds an
 * ArticleDownloadModel from the AppHolder and an ArticleDownloader, and gives model, fragment and
 * holder to a new IntensiveStep2Presenter. The @ServiceScope on each binding makes the scoped
 * component keep one instance of each.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep2Presenter;
import cn.edu.garmero.listen.mvp.study.model.ArticleDownloadModel;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep2Fragment;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveStep2Module {

    IntensiveStep2Fragment fragment;

    public IntensiveStep2Module(IntensiveStep2Fragment fragment) {
        this.fragment = fragment;
    }


    @ServiceScope
    @Provides
    ArticleDownloadModel provideStep2Model(AppHolder holder, ArticleDownloader data) {
        return new ArticleDownloadModel(holder, data);
    }

    @ServiceScope
    @Provides
    IntensiveStep2Fragment provideStep2Fragment() {
        return this.fragment;
    }

    @ServiceScope
    @Provides
    IntensiveStep2Presenter provideStep2Presenter(ArticleDownloadModel model, IntensiveStep2Fragment fragment, AppHolder holder) {
        return new IntensiveStep2Presenter(model, fragment, holder);
    }
}
