/*
 * Supplies the extensive download screen. It keeps the ExtensiveDownloadActivity passed in, builds
 * an ArticleCacheModel from the AppHolder and an ArticleDownloader, and builds an
 * ExtensiveDownloadPresenter from that model, the activity and the same AppHolder. The downloader
 * reaches only the model, never the presenter directly.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticleCacheModel;
import cn.edu.garmero.listen.mvp.presenter2.ExtensiveDownloadPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ExtensiveDownloadActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ExtensiveDownloadModule {
    /**
     * Package-private and mutable; provideExtensiveDownloadActivity returns whatever it holds at
     * call time.
     */
    ExtensiveDownloadActivity activity;

    public ExtensiveDownloadModule(ExtensiveDownloadActivity activity)
    {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    ArticleCacheModel provideExtensiveDownloadModel(AppHolder appHolder, ArticleDownloader downloader){
        return new ArticleCacheModel(appHolder, downloader);
    }

    @ActivityScope
    @Provides
    ExtensiveDownloadActivity provideExtensiveDownloadActivity()
    {
        return activity;
    }

    @ActivityScope
    @Provides
    ExtensiveDownloadPresenter provideExtensiveDownloadPresenter(ArticleCacheModel model, ExtensiveDownloadActivity activity, AppHolder appHolder)
    {
        return new ExtensiveDownloadPresenter(model, activity, appHolder);
    }
}
