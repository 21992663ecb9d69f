/*
 * Adapts IntensiveProcessGuideModule.provideProcessGuideFragment to Dagger's Factory interface.
 * get() goes through provideFragment to proxyProvideFragment, where Preconditions.checkNotNull
 * throws a NullPointerException with the @Provides message if the module holds no fragment.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveProcessGuideFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProcessGuideFragmentFactory implements Factory<IntensiveProcessGuideFragment> {
    private final IntensiveProcessGuideModule module;

    public ProcessGuideFragmentFactory(IntensiveProcessGuideModule module) {
        this.module = module;
    }

    @Override
    public IntensiveProcessGuideFragment get() {
        return provideFragment(module);
    }

    public static IntensiveProcessGuideFragment provideFragment(IntensiveProcessGuideModule instance) {
        return proxyProvideFragment(instance);
    }

    public static ProcessGuideFragmentFactory create(IntensiveProcessGuideModule module) {
        return new ProcessGuideFragmentFactory(module);
    }

    /**
     * No new object is made: each call returns the same fragment the module was constructed with.
     */
    public static IntensiveProcessGuideFragment proxyProvideFragment(IntensiveProcessGuideModule instance) {
        return Preconditions.checkNotNull(instance.provideProcessGuideFragment(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
