/*
 * Adapts IntensiveProcessGuideModule.provideProcessGuidePresenter to Dagger's Factory interface.
 * It holds one provider per dependency. get() resolves the model, fragment and holder providers
 * and passes the values to the module, which builds a new IntensiveProcessGuidePresenter. A null
 * from the module becomes a NullPointerException through Preconditions.checkNotNull.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveProcessGuidePresenter;
import cn.edu.garmero.listen.mvp.study.model.StudyDataModel;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveProcessGuideFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProcessGuidePresenterFactory implements Factory<IntensiveProcessGuidePresenter> {
    private final IntensiveProcessGuideModule module;

    /**
     * This provider supplies the StudyDataModel; whether each get() yields a new model or a shared
     * one depends on how it is scoped, not on this class.
     */
    private final Provider<StudyDataModel> modelProvider;

    /**
     * With ProcessGuideFragmentFactory behind it, each get() returns the fragment the module
     * stores.
     */
    private final Provider<IntensiveProcessGuideFragment> fragmentProvider;

    private final Provider<AppHolder> holderProvider;

    public ProcessGuidePresenterFactory(IntensiveProcessGuideModule module,
                                        Provider<StudyDataModel> modelProvider,
                                        Provider<IntensiveProcessGuideFragment> fragmentProvider,
                                        Provider<AppHolder> holderProvider ) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.fragmentProvider = fragmentProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public IntensiveProcessGuidePresenter get() {
        // Nothing is cached here, so each call makes another presenter.
        return providePresenter(module, modelProvider, fragmentProvider, holderProvider);
    }

    public static IntensiveProcessGuidePresenter providePresenter(IntensiveProcessGuideModule instance,
                                                       Provider<StudyDataModel> modelProvider,
                                                       Provider<IntensiveProcessGuideFragment> fragmentProvider,
                                                       Provider<AppHolder> holderProvider) {
        // Java evaluates the arguments left to right, so the model is obtained before the fragment
        // and the holder. If the model provider throws, the other two providers are never called.
        return proxyProvidePresenter(instance, modelProvider.get(), fragmentProvider.get(),holderProvider.get());
    }

    public static ProcessGuidePresenterFactory create(IntensiveProcessGuideModule module,
                                                      Provider<StudyDataModel> modelProvider,
                                                      Provider<IntensiveProcessGuideFragment> fragmentProvider,
                                                      Provider<AppHolder> holderProvider) {
        // This only stores the four references; no provider is called until get().
        return new ProcessGuidePresenterFactory(module, modelProvider, fragmentProvider, holderProvider);
    }

    public static IntensiveProcessGuidePresenter proxyProvidePresenter(IntensiveProcessGuideModule instance,
                                                            StudyDataModel model,
                                                            IntensiveProcessGuideFragment fragment,
                                                            AppHolder holder) {
        // This takes resolved values, so it can be called directly with a model, fragment and
        // holder obtained elsewhere, without providers.
        return Preconditions.checkNotNull(instance.provideProcessGuidePresenter(model, fragment, holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
