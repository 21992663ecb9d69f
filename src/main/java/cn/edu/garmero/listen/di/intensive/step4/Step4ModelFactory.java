/*
 * Adapts IntensiveStep4Module.provideStep4Model to Dagger's Factory interface, making an
 * IntensiveStudyModel on demand from an AppHolder and an ArticleDownloader. get() passes the
 * module and both providers to provideModel, which resolves them and calls proxyProvideModel.
 * proxyProvideModel calls the module and turns a null result into a NullPointerException with the
 * @Provides message.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.study.model.IntensiveStudyModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Step4ModelFactory implements Factory<IntensiveStudyModel> {
    private final IntensiveStep4Module module;

    private final Provider<AppHolder> holderProvider;
    /**
     * Like the holder, the downloader is kept as a provider and resolved per get(), so it is not
     * needed when the factory is created.
     */
    private final Provider<ArticleDownloader> dataProvider;

    public Step4ModelFactory(IntensiveStep4Module module,
                             Provider<AppHolder> holderProvider,
                             Provider<ArticleDownloader> dataProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public IntensiveStudyModel get() {
        return provideModel(module, holderProvider, dataProvider);
    }

    public static IntensiveStudyModel provideModel(IntensiveStep4Module instance,
                                                         Provider<AppHolder> holderProvider,
                                                         Provider<ArticleDownloader> dataProvider) {
        // The holder is fetched before the downloader; if the holder provider throws, the
        // downloader provider is never called.
        return proxyProvideModel(instance, holderProvider.get(), dataProvider.get());
    }

    public static Step4ModelFactory create(IntensiveStep4Module module,
                                                Provider<AppHolder> holderProvider,
                                                Provider<ArticleDownloader> dataProvider) {
        return new Step4ModelFactory(module, holderProvider, dataProvider);
    }

    public static IntensiveStudyModel proxyProvideModel(IntensiveStep4Module instance,
                                                         AppHolder holder, ArticleDownloader data) {
        // Each call builds a new IntensiveStudyModel, since the module uses new and nothing here
        // caches it.
        return Preconditions.checkNotNull(instance.provideStep4Model(holder, data),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
