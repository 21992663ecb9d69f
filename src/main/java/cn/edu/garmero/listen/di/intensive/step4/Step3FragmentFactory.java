/*
 * Adapts IntensiveStep3Module.provideStep3Fragment to Dagger's Factory interface. get() passes
 * through provideFragment to proxyProvideFragment, which returns the module's stored fragment or,
 * if that is null, throws a NullPointerException with the @Provides message.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep3Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Step3FragmentFactory implements Factory<IntensiveStep3Fragment> {
    private final IntensiveStep3Module module;

    public Step3FragmentFactory(IntensiveStep3Module module) {
        this.module = module;
    }

    @Override
    public IntensiveStep3Fragment get() {
        return provideFragment(module);
    }

    public static IntensiveStep3Fragment provideFragment(IntensiveStep3Module instance) {
        return proxyProvideFragment(instance);
    }

    public static Step3FragmentFactory create(IntensiveStep3Module module) {
        return new Step3FragmentFactory(module);
    }

    /**
     * Returns the same fragment object on every call.
     */
    public static IntensiveStep3Fragment proxyProvideFragment(IntensiveStep3Module instance) {
        return Preconditions.checkNotNull(instance.provideStep3Fragment(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
