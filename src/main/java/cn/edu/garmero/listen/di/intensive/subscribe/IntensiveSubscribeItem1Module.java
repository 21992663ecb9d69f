/*
 * Dagger module that wires subscribe item 1. It keeps the fragment passed to its constructor and
 * offers it as the view, builds an AlbumModel from an AppHolder, and combines model, view and
 * holder into an IntensiveSubscribeItem1Presenter. All three providers are marked @ActivityScope.
 */
package cn.edu.garmero.listen.di.intensive.subscribe;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.album.model.AlbumModel;
import cn.edu.garmero.listen.mvp.intensivesubscribe.presenter.IntensiveSubscribeItem1Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem1Fragment;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveSubscribeItem1Module {

    /**
     * Package-private and assigned only in the constructor. provideFragment returns it as is, so a
     * null here surfaces as an exception in the factory's null check.
     */
    IntensiveSubscribeItem1Fragment fragment;

    public IntensiveSubscribeItem1Module(IntensiveSubscribeItem1Fragment fragment) {
        this.fragment = fragment;
    }

    @ActivityScope
    @Provides
    public AlbumModel provideModel(AppHolder holder) {
        return new AlbumModel(holder);
    }

    @ActivityScope
    @Provides
    public IntensiveSubscribeItem1Fragment provideFragment() {
        return fragment;
    }

    @ActivityScope
    @Provides
    public IntensiveSubscribeItem1Presenter providePresenter(
            AlbumModel model, IntensiveSubscribeItem1Fragment view, AppHolder holder
    ) {
        return new IntensiveSubscribeItem1Presenter(model, view, holder);
    }

}
