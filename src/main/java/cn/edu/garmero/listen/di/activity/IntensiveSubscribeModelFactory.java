/*
 * Makes an IntensiveSubscribeModel by getting an AppHolder from its provider and passing it to the
 * module's provideModel, which builds a new model each time. get goes through the static
 * provideInstance, which calls proxyProvideModel, where a null result is rejected.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.model.activity.IntensiveSubscribeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveSubscribeModelFactory implements Factory<IntensiveSubscribeModel> {
    private final IntensiveSubscribeModule module;

    /**
     * Resolved anew on each get call and never stored.
     */
    private final Provider<AppHolder> holderProvider;

    public IntensiveSubscribeModelFactory(IntensiveSubscribeModule module, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    @Override
    public IntensiveSubscribeModel get() {
        return provideInstance(this.module, this.holderProvider);
    }

    public static IntensiveSubscribeModel provideInstance(IntensiveSubscribeModule module, Provider<AppHolder> holderProvider) {
        return proxyProvideModel(module, holderProvider.get());
    }

    public static IntensiveSubscribeModelFactory create(IntensiveSubscribeModule module, Provider<AppHolder> holderProvider) {
        return new IntensiveSubscribeModelFactory(module, holderProvider);
    }

    public static IntensiveSubscribeModel proxyProvideModel(IntensiveSubscribeModule module, AppHolder holder) {
        // A null from provideModel surfaces as a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
    }

}
