/*
 * Dagger module that binds three objects: the ExtensiveListeningItem2Fragment passed to its
 * constructor, a MineModel built from the AppHolder and an ArticleDownloader, and an
 * AlbumPresenter built from that model, that fragment and the holder. Each binding is
 * @ServiceScope, so a component of that scope reuses one instance of each.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.AlbumPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem2Fragment;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.MineModel;

import dagger.Module;
import dagger.Provides;

@Module
public class ExtensiveListeningItem2Module {
    private ExtensiveListeningItem2Fragment fragment;

    public ExtensiveListeningItem2Module(ExtensiveListeningItem2Fragment fragment) {
        this.fragment = fragment;
    }

    @ServiceScope
    @Provides
    MineModel provideItem2Model(AppHolder holder, ArticleDownloader articleDownloader) {
        return new MineModel(holder, articleDownloader);
    }

    @ServiceScope
    @Provides
    ExtensiveListeningItem2Fragment provideItem2Fragment() {
        return fragment;
    }

    @ServiceScope
    @Provides
    AlbumPresenter provideItem2Presenter(MineModel model, ExtensiveListeningItem2Fragment fragment, AppHolder holder) {
        return new AlbumPresenter(model, fragment, holder);
    }

}
