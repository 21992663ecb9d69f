/*
 * Adapts IntensiveStep2Module.provideStep2Model to Dagger's Factory interface, making an
 * ArticleDownloadModel on demand from two dependencies. get() passes the module and both providers
 * to provideModel, which resolves them and calls proxyProvideModel. proxyProvideModel calls the
 * module and turns a null result into a NullPointerException with the @Provides message.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.study.model.ArticleDownloadModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Step2ModelFactory implements Factory<ArticleDownloadModel> {
    private final IntensiveStep2Module module;

    private final Provider<AppHolder> holderProvider;
    /**
     * Like the holder, the downloader is kept as a provider and resolved per get(), so it is not
     * needed when the factory is created.
     */
    private final Provider<ArticleDownloader> dataProvider;

    public Step2ModelFactory(IntensiveStep2Module module,
                             Provider<AppHolder> holderProvider,
                             Provider<ArticleDownloader> dataProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public ArticleDownloadModel get() {
        return provideModel(module, holderProvider, dataProvider);
    }

    public static ArticleDownloadModel provideModel(IntensiveStep2Module instance,
                                                    Provider<AppHolder> holderProvider,
                                                    Provider<ArticleDownloader> dataProvider) {
        // The holder is fetched before the downloader; if the holder provider throws, the
        // downloader provider is never called.
        return proxyProvideModel(instance, holderProvider.get(), dataProvider.get());
    }

    public static Step2ModelFactory create(IntensiveStep2Module module,
                                           Provider<AppHolder> holderProvider,
                                           Provider<ArticleDownloader> dataProvider) {
        return new Step2ModelFactory(module, holderProvider, dataProvider);
    }

    public static ArticleDownloadModel proxyProvideModel(IntensiveStep2Module instance,
                                                 AppHolder holder, ArticleDownloader data) {
        // Each call builds a new ArticleDownloadModel, since the module uses new.
        return Preconditions.checkNotNull(instance.provideStep2Model(holder, data),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
