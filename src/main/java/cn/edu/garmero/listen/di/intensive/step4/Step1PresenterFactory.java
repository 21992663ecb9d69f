/*
 * Adapts IntensiveStep1Module.provideStep1Presenter to Dagger's Factory interface. It stores one
 * provider per dependency. get() resolves the WordStudyModel, the fragment and the AppHolder and
 * passes them to the module, which builds a new IntensiveStep1Presenter.
 * Preconditions.checkNotNull turns a null result into a NullPointerException carrying the
 * @Provides message.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep1Presenter;
import cn.edu.garmero.listen.mvp.study.model.WordStudyModel;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep1Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Step1PresenterFactory implements Factory<IntensiveStep1Presenter> {
    private final IntensiveStep1Module module;

    /**
     * This provider is resolved on every get(); whether the presenter gets a shared or a fresh
     * model depends on the provider, not on this class.
     */
    private final Provider<WordStudyModel> modelProvider;

    private final Provider<IntensiveStep1Fragment> fragmentProvider;

    private final Provider<AppHolder> holderProvider;

    public Step1PresenterFactory(IntensiveStep1Module module,
                                        Provider<WordStudyModel> modelProvider,
                                        Provider<IntensiveStep1Fragment> fragmentProvider,
                                        Provider<AppHolder> holderProvider ) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.fragmentProvider = fragmentProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public IntensiveStep1Presenter get() {
        // Nothing is cached, so each call builds another presenter.
        return providePresenter(module, modelProvider, fragmentProvider, holderProvider);
    }

    public static IntensiveStep1Presenter providePresenter(IntensiveStep1Module instance,
                                                                 Provider<WordStudyModel> modelProvider,
                                                                 Provider<IntensiveStep1Fragment> fragmentProvider,
                                                                 Provider<AppHolder> holderProvider) {
        // The arguments are evaluated left to right: model first, then fragment, then holder. If
        // one provider throws, the later ones are not called.
        return proxyProvidePresenter(instance, modelProvider.get(), fragmentProvider.get(),holderProvider.get());
    }

    public static Step1PresenterFactory create(IntensiveStep1Module module,
                                                      Provider<WordStudyModel> modelProvider,
                                                      Provider<IntensiveStep1Fragment> fragmentProvider,
                                                      Provider<AppHolder> holderProvider) {
        // This stores the references only; no provider is touched until get().
        return new Step1PresenterFactory(module, modelProvider, fragmentProvider, holderProvider);
    }

    public static IntensiveStep1Presenter proxyProvidePresenter(IntensiveStep1Module instance,
                                                                      WordStudyModel model,
                                                                      IntensiveStep1Fragment fragment,
                                                                      AppHolder holder) {
        // This takes resolved values, so it serves callers that already hold a model, fragment and
        // holder and need no providers.
        return Preconditions.checkNotNull(instance.provideStep1Presenter(model, fragment, holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
