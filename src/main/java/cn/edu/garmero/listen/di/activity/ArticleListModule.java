/*
 * Makes one ArticleListActivity available to dependency injection and builds the ArticleLogModel
 * and ArticleListPresenter for it. Each provider pulls the AppHolder from the graph, and the
 * presenter combines the model, this activity and an ArticleDownloader.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticleLogModel;
import cn.edu.garmero.listen.mvp.presenter2.ArticleListPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ArticleListActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ArticleListModule {

    private ArticleListActivity activity;

    public ArticleListModule(ArticleListActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    ArticleListActivity provideArticleListActivity() {
        // The same instance passed to the constructor is returned on every call.
        return activity;
    }

    @ActivityScope
    @Provides
    ArticleLogModel provideArticleListModel(AppHolder holder) {
        return new ArticleLogModel(holder);
    }

    @ActivityScope
    @Provides
    ArticleListPresenter provideArticleListPresenter(ArticleLogModel model, ArticleListActivity activity, AppHolder holder, ArticleDownloader helper) {
        return new ArticleListPresenter(model, activity, holder, helper);
    }


}
