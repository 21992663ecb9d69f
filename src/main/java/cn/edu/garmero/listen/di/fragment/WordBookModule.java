/*
 * Builds the word-book dependencies for Dagger: the fragment supplied at construction, a
 * WordPagingModel created from AppHolder, and a WordBookPresenter combining that model, the
 * fragment and AppHolder.
 */
package cn.edu.garmero.listen.di.fragment;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.mvp.presenter.WordPagingModel;
import cn.edu.garmero.listen.mvp.presenter3.WordBookPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.WordBookFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class WordBookModule {

    WordBookFragment fragment;
    /**
     * The fragment has to exist before this module is created; a null passed here would make
     * Dagger throw when provideFragment returns it, since the method is not marked Nullable.
     */
    public WordBookModule(WordBookFragment fragment){
        this.fragment = fragment;
    }

    @ServiceScope
    @Provides
    WordBookFragment provideFragment(){
        return fragment;
    }

    @ServiceScope
    @Provides
    WordPagingModel provideWordBookModel(AppHolder holder){
        return new WordPagingModel(holder);
    }

    @ServiceScope
    @Provides
    WordBookPresenter provideWordBookPresenter(WordPagingModel wordPagingModel, WordBookFragment fragment, AppHolder holder){
        return new WordBookPresenter(wordPagingModel, fragment, holder);
    }

}
