/*
 * Wires a lyric screen for Dagger: the stored fragment, an ArticlePresenter built from AppHolder
 * and an ArticleDownloader, and a LyricPresenter that takes that ArticlePresenter, the fragment
 * and AppHolder.
 */
package cn.edu.garmero.listen.di.fragment;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticlePresenter;
import cn.edu.garmero.listen.mvp.presenter3.LyricPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.LyricFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class LyricModule {

    LyricFragment fragment;
    public LyricModule(LyricFragment f){
        this.fragment = f;
    }

    @ServiceScope
    @Provides
    LyricFragment provideFragment(){
        return fragment;
    }

    /**
     * AppHolder and ArticleDownloader are not provided in this module, so the component must bind
     * them, or Dagger reports a missing binding at compile time.
     */
    @ServiceScope
    @Provides
    ArticlePresenter provideLyricModel(AppHolder holder, ArticleDownloader articleDownloader){
        return new ArticlePresenter(holder, articleDownloader);
    }

    @ServiceScope
    @Provides
    LyricPresenter provideLyricPresenter(ArticlePresenter articlePresenter, LyricFragment fragment, AppHolder holder){
        return new LyricPresenter(articlePresenter, fragment, holder);
    }
}
