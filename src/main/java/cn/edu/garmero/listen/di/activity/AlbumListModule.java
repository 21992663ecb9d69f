/*
 * Holds one AlbumListActivity and offers three bindings for the album list screen: the activity
 * itself, a RecommendModel built from the AppHolder, and an AlbumListPresenter combining those
 * three.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.RecommendModel;
import cn.edu.garmero.listen.mvp.presenter2.AlbumListPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumListActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class AlbumListModule {
    AlbumListActivity activity;

    public AlbumListModule(AlbumListActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    RecommendModel provideAlbumListModel(AppHolder appHolder) {
        return new RecommendModel(appHolder);
    }

    @ActivityScope
    @Provides
    AlbumListActivity provideAlbumListActivity(){
        return activity;
    }

    @ActivityScope
    @Provides
    AlbumListPresenter provideAlbumListPresenter(RecommendModel model, AlbumListActivity activity, AppHolder appHolder) {
        return new AlbumListPresenter(model, activity, appHolder);
    }
}
