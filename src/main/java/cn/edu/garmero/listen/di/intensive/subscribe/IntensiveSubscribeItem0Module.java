/*
 * Dagger module that wires subscribe item 0. It keeps the fragment given to its constructor and
 * offers it as the view, builds an AlbumListModel from an AppHolder, and joins model, view and
 * holder into an IntensiveSubscribeItem0Presenter. All three providers carry @ActivityScope.
 */
package cn.edu.garmero.listen.di.intensive.subscribe;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.album.model.AlbumListModel;
import cn.edu.garmero.listen.mvp.intensivesubscribe.presenter.IntensiveSubscribeItem0Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem0Fragment;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveSubscribeItem0Module {

    /**
     * Package-private and set only in the constructor. provideFragment returns it unchanged, so a
     * null here reaches the factory's null check as an exception.
     */
    IntensiveSubscribeItem0Fragment fragment;

    public IntensiveSubscribeItem0Module(IntensiveSubscribeItem0Fragment fragment) {
        this.fragment = fragment;
    }

    @ActivityScope
    @Provides
    public AlbumListModel provideModel(AppHolder holder) {
        return new AlbumListModel(holder);
    }

    @ActivityScope
    @Provides
    public IntensiveSubscribeItem0Fragment provideFragment() {
        return fragment;
    }

    @ActivityScope
    @Provides
    public IntensiveSubscribeItem0Presenter providePresenter(
            AlbumListModel model, IntensiveSubscribeItem0Fragment view, AppHolder holder
    ) {
        return new IntensiveSubscribeItem0Presenter(model, view, holder);
    }

}
