/*
 * Supplies an ArticleListPresenter, which IntensiveListStudyModule exposes as its model, by
 * fetching an AppHolder and an ArticleDownloader from providers and passing them to provideModel.
 * get delegates to the static provideInstance, which resolves the providers and then calls
 * proxyProvideModel, where the null check happens.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticleListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveListStudyModelFactory implements Factory<ArticleListPresenter> {
    private final IntensiveListStudyModule module;

    private final Provider<AppHolder> holderProvider;

    /**
     * Asked after holderProvider on each call, because provideInstance reads the holder first.
     */
    private final Provider<ArticleDownloader> downloaderProvider;

    public IntensiveListStudyModelFactory(IntensiveListStudyModule module, Provider<AppHolder> holderProvider, Provider<ArticleDownloader> downloaderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
        this.downloaderProvider = downloaderProvider;
    }

    /**
     * Every call builds a new ArticleListPresenter through the module, because this class keeps no
     * instance of its own.
     */
    @Override
    public ArticleListPresenter get() {
        return provideInstance(this.module, this.holderProvider, this.downloaderProvider);
    }

    public static ArticleListPresenter provideInstance(IntensiveListStudyModule module, Provider<AppHolder> holderProvider, Provider<ArticleDownloader> downloaderProvider) {
        return proxyProvideModel(module, holderProvider.get(), downloaderProvider.get());
    }

    public static IntensiveListStudyModelFactory create(IntensiveListStudyModule module, Provider<AppHolder> holderProvider, Provider<ArticleDownloader> downloaderProvider) {
        return new IntensiveListStudyModelFactory(module, holderProvider, downloaderProvider);
    }

    public static ArticleListPresenter proxyProvideModel(IntensiveListStudyModule module, AppHolder holder, ArticleDownloader downloader) {
        // A null from provideModel becomes a NullPointerException carrying this message instead of
        // a null return.
        return Preconditions.checkNotNull(module.provideModel(holder, downloader), "Cannot return null from a non-@Nullable @Provides method");
    }

}
