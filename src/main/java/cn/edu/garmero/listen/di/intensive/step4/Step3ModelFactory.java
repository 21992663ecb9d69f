/*
 * Adapts IntensiveStep3Module.provideStep3Model to Dagger's Factory interface, making an
 * ArticleListModel from an ArticleDownloader alone. get() passes the module and the downloader
 * provider to provideModel. provideModel resolves the downloader and calls proxyProvideModel,
 * which turns a null from the module into a NullPointerException.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.study.model.ArticleListModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Step3ModelFactory implements Factory<ArticleListModel> {
    private final IntensiveStep3Module module;

    /**
     * This is the only dependency; no AppHolder is involved in building this model.
     */
    private final Provider<ArticleDownloader> dataProvider;

    public Step3ModelFactory(IntensiveStep3Module module,
                                      Provider<ArticleDownloader> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    @Override
    public ArticleListModel get() {
        return provideModel(module, dataProvider);
    }

    public static ArticleListModel provideModel(IntensiveStep3Module instance,
                                                     Provider<ArticleDownloader> dataProvider) {
        // Each call yields a new ArticleListModel, as the module uses new and nothing here caches
        // it.
        return proxyProvideModel(instance, dataProvider.get());
    }

    public static Step3ModelFactory create(IntensiveStep3Module module,
                                                    Provider<ArticleDownloader> dataProvider) {
        return new Step3ModelFactory(module, dataProvider);
    }

    public static ArticleListModel proxyProvideModel(IntensiveStep3Module instance, ArticleDownloader data) {
        return Preconditions.checkNotNull(instance.provideStep3Model(data),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
