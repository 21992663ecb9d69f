/*
 * Adapts IntensiveStep1Module.provideStep1Model to Dagger's Factory interface, making a
 * WordStudyModel on demand. get() gives the module and the AppHolder provider to provideModel.
 * provideModel resolves the holder and calls proxyProvideModel, which turns a null from the module
 * into a NullPointerException.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.study.model.WordStudyModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Step1ModelFactory implements Factory<WordStudyModel> {
    private final IntensiveStep1Module module;

    /**
     * This provider is not resolved in the constructor; the holder is fetched on each get(), so
     * creating this factory needs no AppHolder yet.
     */
    private final Provider<AppHolder> holderProvider;


    public Step1ModelFactory(IntensiveStep1Module module,
                                    Provider<AppHolder> holderProvider ) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    @Override
    public WordStudyModel get() {
        return provideModel(module, holderProvider);
    }

    public static WordStudyModel provideModel(IntensiveStep1Module instance,
                                                   Provider<AppHolder> holderProvider) {
        // Every call yields a new WordStudyModel, as the module method uses new and nothing here
        // caches it.
        return proxyProvideModel(instance, holderProvider.get());
    }

    public static Step1ModelFactory create(IntensiveStep1Module module,
                                                  Provider<AppHolder> holderProvider) {
        return new Step1ModelFactory(module, holderProvider);
    }

    public static WordStudyModel proxyProvideModel(IntensiveStep1Module instance,
                                                 AppHolder holder) {
        return Preconditions.checkNotNull(instance.provideStep1Model(holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
