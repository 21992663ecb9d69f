/*
 * Feeds a Dagger graph the fragment given to the constructor, a WordPresenter built from
 * AppHolder, and a ListenWordPresenter assembled from those two plus the same AppHolder.
 */
package cn.edu.garmero.listen.di.fragment;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.mvp.presenter.WordPresenter;
import cn.edu.garmero.listen.mvp.presenter2.ListenWordPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.ListenWordFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class ListenWordModule {

    ListenWordFragment f;
    public ListenWordModule(ListenWordFragment f){
        this.f = f;
    }

    /**
     * ServiceScope makes Dagger keep one instance per component, so the presenter receives this
     * exact fragment object rather than a copy or a new one.
     */
    @ServiceScope
    @Provides
    ListenWordFragment provideFragment(){
        return f;
    }


    @ServiceScope
    @Provides
    WordPresenter provideWordModel(AppHolder holder){
        return new WordPresenter(holder);
    }

    @ServiceScope
    @Provides
    ListenWordPresenter provideWordPresenter(WordPresenter wordPresenter, ListenWordFragment f, AppHolder holder){
        return new ListenWordPresenter(wordPresenter, f, holder);
    }
}
