/*
 * Builds an ArticleCacheModel from an AppHolder and an ArticleDownloader. get reads both from
 * their providers, holder first, and passes them to
 * ExtensiveDownloadModule.provideExtensiveDownloadModel, which constructs a new model from them.
 * The result is checked for null and not stored, so every get makes another model.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticleCacheModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveDownloadModelFactory implements Factory<ArticleCacheModel> {
    private final ExtensiveDownloadModule module;

    private final Provider<AppHolder> holderProvider;

    /**
     * Second input of the model; read after the holder provider on each get.
     */
    private final Provider<ArticleDownloader> downloaderProvider;

    public ExtensiveDownloadModelFactory(
            ExtensiveDownloadModule module,
            Provider<AppHolder> holderProvider,
            Provider<ArticleDownloader> downloaderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
        this.downloaderProvider = downloaderProvider;
    }

    @Override
    public ArticleCacheModel get() {
        return provideModel(module, holderProvider, downloaderProvider);
    }

    public static ExtensiveDownloadModelFactory create(
            ExtensiveDownloadModule module,
            Provider<AppHolder> holderProvider,
            Provider<ArticleDownloader> downloaderProvider) {
        return new ExtensiveDownloadModelFactory(module, holderProvider, downloaderProvider);
    }

    /**
     * Takes resolved values; throws NullPointerException with the message below if the module
     * returns null.
     */
    public static ArticleCacheModel proxyProvideModel(ExtensiveDownloadModule instance, AppHolder appHolder, ArticleDownloader downloader) {
        return Preconditions.checkNotNull(
                instance.provideExtensiveDownloadModel(appHolder, downloader),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * If the holder provider throws, the downloader provider is never read.
     */
    public static ArticleCacheModel provideModel(ExtensiveDownloadModule module, Provider<AppHolder> holderProvider, Provider<ArticleDownloader> downloaderProvider) {
        return proxyProvideModel(module, holderProvider.get(), downloaderProvider.get());
    }
}
