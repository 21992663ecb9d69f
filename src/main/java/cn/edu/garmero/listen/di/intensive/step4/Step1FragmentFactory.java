/*
 * Adapts IntensiveStep1Module.provideStep1Fragment to Dagger's Factory interface. get() passes
 * through provideFragment to proxyProvideFragment, which returns the module's stored fragment or,
 * if that is null, throws a NullPointerException with the @Provides message.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep1Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Step1FragmentFactory implements Factory<IntensiveStep1Fragment> {
    private final IntensiveStep1Module module;

    public Step1FragmentFactory(IntensiveStep1Module module) {
        this.module = module;
    }

    @Override
    public IntensiveStep1Fragment get() {
        return provideFragment(module);
    }

    public static IntensiveStep1Fragment provideFragment(IntensiveStep1Module instance) {
        return proxyProvideFragment(instance);
    }

    public static Step1FragmentFactory create(IntensiveStep1Module module) {
        return new Step1FragmentFactory(module);
    }

    /**
     * Returns the same fragment object on every call.
     */
    public static IntensiveStep1Fragment proxyProvideFragment(IntensiveStep1Module instance) {
        return Preconditions.checkNotNull(instance.provideStep1Fragment(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
