/*
 * Declares how one intensive list study screen's objects are made. They are the activity passed to
 * the constructor, an ArticleListPresenter built from an AppHolder and an ArticleDownloader, and
 * an IntensiveListPresenter that combines that ArticleListPresenter with the activity and the
 * holder.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticleListPresenter;
import cn.edu.garmero.listen.mvp.presenter2.IntensiveListPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveListStudyActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveListStudyModule {


    /**
     * Stored at construction and returned unchanged by provideActivity, so it must be set before
     * the activity is requested.
     */
    IntensiveListStudyActivity activity;

    public IntensiveListStudyModule(IntensiveListStudyActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    IntensiveListPresenter providePresenter(ArticleListPresenter model, IntensiveListStudyActivity activity, AppHolder holder) {
        return new IntensiveListPresenter(model, activity, holder);
    }

    @ActivityScope
    @Provides
    ArticleListPresenter provideModel(AppHolder appHolder, ArticleDownloader articleDownloader) {
        return new ArticleListPresenter(appHolder, articleDownloader);
    }

    @ActivityScope
    @Provides
    IntensiveListStudyActivity provideActivity() {
        return activity;
    }
}
