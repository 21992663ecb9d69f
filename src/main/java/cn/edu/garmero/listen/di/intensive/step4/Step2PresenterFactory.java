/*
 * Adapts IntensiveStep2Module.provideStep2Presenter to Dagger's Factory interface. It stores one
 * provider per dependency. get() resolves the ArticleDownloadModel, the fragment and the AppHolder
 * and passes them to the module, which builds a new IntensiveStep2Presenter.
 * Preconditions.checkNotNull turns a null result into a NullPointerException carrying the
 * @Provides message.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep2Presenter;
import cn.edu.garmero.listen.mvp.study.model.ArticleDownloadModel;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep2Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Step2PresenterFactory implements Factory<IntensiveStep2Presenter> {
    private final IntensiveStep2Module module;

    /**
     * This provider is resolved on every get(); whether the presenter receives a shared or a fresh
     * model depends on the provider, not on this class.
     */
    private final Provider<ArticleDownloadModel> modelProvider;
    private final Provider<IntensiveStep2Fragment> fragmentProvider;
    private final Provider<AppHolder> holderProvider;

    public Step2PresenterFactory(IntensiveStep2Module module,
                                 Provider<ArticleDownloadModel> modelProvider,
                                 Provider<IntensiveStep2Fragment> fragmentProvider,
                                 Provider<AppHolder> holderProvider ) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.fragmentProvider = fragmentProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public IntensiveStep2Presenter get() {
        // Nothing is cached, so each call builds another presenter.
        return providePresenter(module, modelProvider, fragmentProvider, holderProvider);
    }

    public static IntensiveStep2Presenter providePresenter(IntensiveStep2Module instance,
                                                           Provider<ArticleDownloadModel> modelProvider,
                                                           Provider<IntensiveStep2Fragment> fragmentProvider,
                                                           Provider<AppHolder> holderProvider) {
        // The arguments are evaluated left to right: model first, then fragment, then holder. If
        // one provider throws, the later ones are not called.
        return proxyProvidePresenter(instance, modelProvider.get(), fragmentProvider.get(),holderProvider.get());
    }

    public static Step2PresenterFactory create(IntensiveStep2Module module,
                                                      Provider<ArticleDownloadModel> modelProvider,
                                                      Provider<IntensiveStep2Fragment> fragmentProvider,
                                                      Provider<AppHolder> holderProvider) {
        // This stores the references only; no provider is touched until get().
        return new Step2PresenterFactory(module, modelProvider, fragmentProvider, holderProvider);
    }

    public static IntensiveStep2Presenter proxyProvidePresenter(IntensiveStep2Module instance,
                                                                      ArticleDownloadModel model,
                                                                      IntensiveStep2Fragment fragment,
                                                                      AppHolder holder) {
        // This takes resolved values, so callers that already hold a model, fragment and holder
        // can use it without providers.
        return Preconditions.checkNotNull(instance.provideStep2Presenter(model, fragment, holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
