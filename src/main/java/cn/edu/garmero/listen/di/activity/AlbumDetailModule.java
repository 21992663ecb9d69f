/*
 * Declares the album detail screen's bindings around one activity instance given to the
 * constructor. The model is built from the AppHolder, the activity is returned as stored, and the
 * presenter is assembled from the model, activity, holder and an ArticleDownloader.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticleModel;
import cn.edu.garmero.listen.mvp.presenter2.AlbumDetailPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumDetailActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class AlbumDetailModule {
    AlbumDetailActivity activity;

    public AlbumDetailModule(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    ArticleModel provideAlbumDetailModel(AppHolder appHolder) {
        return new ArticleModel(appHolder);
    }

    @ActivityScope
    @Provides
    AlbumDetailActivity provideAlbumDetailActivity(){
        return activity;
    }

    @ActivityScope
    @Provides
    AlbumDetailPresenter provideAlbumDetailPresenter(ArticleModel model, AlbumDetailActivity activity, AppHolder appHolder, ArticleDownloader player) {
        return new AlbumDetailPresenter(model, activity, appHolder, player);
    }
}
