/*
 * Adapts IntensiveProcessGuideModule.provideProcessGuideModel to Dagger's Factory interface,
 * building a StudyDataModel on demand. get() hands the module and the AppHolder provider to
 * provideModel. provideModel resolves the holder and calls proxyProvideModel, which calls the
 * module and turns a null result into a NullPointerException.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.study.model.StudyDataModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProcessGuideModelFactory implements Factory<StudyDataModel> {
    private final IntensiveProcessGuideModule module;

    /**
     * This provider is resolved anew on each get(), so whatever AppHolder it gives at that moment
     * is used.
     */
    private final Provider<AppHolder> holderProvider;

    public ProcessGuideModelFactory(IntensiveProcessGuideModule module,
                                    Provider<AppHolder> holderProvider ) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    @Override
    public StudyDataModel get() {
        return provideModel(module, holderProvider);
    }

    public static StudyDataModel provideModel(IntensiveProcessGuideModule instance,
                                            Provider<AppHolder> holderProvider) {
        // Each call builds a fresh StudyDataModel, since the module method uses new and nothing
        // here caches it.
        return proxyProvideModel(instance, holderProvider.get());
    }

    public static ProcessGuideModelFactory create(IntensiveProcessGuideModule module,
                                               Provider<AppHolder> holderProvider) {
        return new ProcessGuideModelFactory(module, holderProvider);
    }

    public static StudyDataModel proxyProvideModel(IntensiveProcessGuideModule instance,
                                                 AppHolder holder) {
        return Preconditions.checkNotNull(instance.provideProcessGuideModel(holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
