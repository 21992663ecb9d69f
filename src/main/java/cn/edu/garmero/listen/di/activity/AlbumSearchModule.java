/*
 * Makes one AlbumSearchActivity available to dependency injection and builds its model and
 * presenter. The activity given to the constructor becomes the activity binding, and the presenter
 * method receives it back as a parameter, together with an AlbumModel built from the AppHolder.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.AlbumModel;
import cn.edu.garmero.listen.mvp.presenter2.AlbumSearchPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumSearchActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class AlbumSearchModule {

    /**
     * Set once by the constructor and returned unchanged by every call to
     * provideAlbumSearchActivity.
     */
    AlbumSearchActivity activity;

    public AlbumSearchModule(AlbumSearchActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    AlbumSearchActivity provideAlbumSearchActivity() {
        return activity;
    }

    @ActivityScope
    @Provides
    AlbumModel provideAlbumSearchModel(AppHolder holder) {
        // AppHolder is not bound in this module, so the graph must supply it from elsewhere.
        return new AlbumModel(holder);
    }

    @ActivityScope
    @Provides
    AlbumSearchPresenter provideAlbumSearchPresenter(AlbumModel model, AlbumSearchActivity activity, AppHolder holder) {
        return new AlbumSearchPresenter(model, activity, holder);
    }
}
