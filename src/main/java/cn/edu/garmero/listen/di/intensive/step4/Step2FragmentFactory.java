/*
 * Adapts IntensiveStep2Module.provideStep2Fragment to Dagger's Factory interface. get() passes
 * through provideFragment to proxyProvideFragment, which returns the module's stored fragment or,
 * if that is null, throws a NullPointerException with the @Provides message.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep2Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Step2FragmentFactory implements Factory<IntensiveStep2Fragment> {
    private final IntensiveStep2Module module;

    public Step2FragmentFactory(IntensiveStep2Module module) {
        this.module = module;
    }

    @Override
    public IntensiveStep2Fragment get() {
        return provideFragment(module);
    }

    public static IntensiveStep2Fragment provideFragment(IntensiveStep2Module instance) {
        return proxyProvideFragment(instance);
    }

    public static Step2FragmentFactory create(IntensiveStep2Module module) {
        return new Step2FragmentFactory(module);
    }

    /**
     * Returns the same fragment object on every call.
     */
    public static IntensiveStep2Fragment proxyProvideFragment(IntensiveStep2Module instance) {
        return Preconditions.checkNotNull(instance.provideStep2Fragment(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
