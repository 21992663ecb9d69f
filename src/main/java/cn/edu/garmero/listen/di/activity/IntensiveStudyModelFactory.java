/*
 * Creates an IntensiveStudyModel from an AppHolder obtained through a provider, using the module's
 * provideModel, which constructs a new model on each call. get delegates to the static
 * provideInstance, which resolves the holder and calls proxyProvideModel for the null-checked
 * result.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.model.activity.IntensiveStudyModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveStudyModelFactory implements Factory<IntensiveStudyModel> {
    private final IntensiveStudyModule module;

    /**
     * Asked once per get call, and its result goes straight into the model's constructor.
     */
    private final Provider<AppHolder> holderProvider;

    public IntensiveStudyModelFactory(IntensiveStudyModule module, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    @Override
    public IntensiveStudyModel get() {
        return provideInstance(this.module, this.holderProvider);
    }

    public static IntensiveStudyModel provideInstance(IntensiveStudyModule module, Provider<AppHolder> holderProvider) {
        return proxyProvideModel(module, holderProvider.get());
    }

    public static IntensiveStudyModelFactory create(IntensiveStudyModule module, Provider<AppHolder> holderProvider) {
        return new IntensiveStudyModelFactory(module, holderProvider);
    }

    public static IntensiveStudyModel proxyProvideModel(IntensiveStudyModule module, AppHolder holder) {
        // checkNotNull turns a null from provideModel into a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.provideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
    }

}
