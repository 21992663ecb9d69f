/*
 * Adapts IntensiveStep3Module.provideStep3Presenter to Dagger's Factory interface. It stores one
 * provider per dependency. get() resolves the ArticleListModel, the fragment and the AppHolder and
 * passes them to the module, which builds a new IntensiveStep3Presenter.
 * Preconditions.checkNotNull turns a null result into a NullPointerException carrying the
 * @Provides message.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep3Presenter;
import cn.edu.garmero.listen.mvp.study.model.ArticleListModel;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep3Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Step3PresenterFactory implements Factory<IntensiveStep3Presenter> {
    private final IntensiveStep3Module module;

    /**
     * This provider is resolved on every get(); whether the presenter gets a shared or a fresh
     * model depends on the provider, not on this class.
     */
    private final Provider<ArticleListModel> modelProvider;

    private final Provider<IntensiveStep3Fragment> fragmentProvider;

    private final Provider<AppHolder> holderProvider;

    public Step3PresenterFactory(IntensiveStep3Module module,
                                 Provider<ArticleListModel> modelProvider,
                                 Provider<IntensiveStep3Fragment> fragmentProvider,
                                 Provider<AppHolder> holderProvider ) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.fragmentProvider = fragmentProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public IntensiveStep3Presenter get() {
        // Nothing is cached, so each call builds another presenter.
        return providePresenter(module, modelProvider, fragmentProvider, holderProvider);
    }

    public static IntensiveStep3Presenter providePresenter(IntensiveStep3Module instance,
                                                           Provider<ArticleListModel> modelProvider,
                                                           Provider<IntensiveStep3Fragment> fragmentProvider,
                                                           Provider<AppHolder> holderProvider) {
        // The arguments are evaluated left to right: model first, then fragment, then holder. If
        // one provider throws, the later ones are not called.
        return proxyProvidePresenter(instance, modelProvider.get(), fragmentProvider.get(),holderProvider.get());
    }

    public static Step3PresenterFactory create(IntensiveStep3Module module,
                                               Provider<ArticleListModel> modelProvider,
                                               Provider<IntensiveStep3Fragment> fragmentProvider,
                                               Provider<AppHolder> holderProvider) {
        // This stores the references only; no provider is touched until get().
        return new Step3PresenterFactory(module, modelProvider, fragmentProvider, holderProvider);
    }

    public static IntensiveStep3Presenter proxyProvidePresenter(IntensiveStep3Module instance,
                                                                ArticleListModel model,
                                                                IntensiveStep3Fragment fragment,
                                                                AppHolder holder) {
        // This takes resolved values, so callers that already hold a model, fragment and holder
        // can use it without providers.
        return Preconditions.checkNotNull(instance.provideStep3Presenter(model, fragment, holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
