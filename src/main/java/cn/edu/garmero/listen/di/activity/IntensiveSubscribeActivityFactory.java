/*
 * Gives out the IntensiveSubscribeActivity held by an IntensiveSubscribeModule, through
 * provideActivity plus a null check.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.IntensiveSubscribeActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntensiveSubscribeActivityFactory implements Factory<IntensiveSubscribeActivity> {
    private final IntensiveSubscribeModule module;

    public IntensiveSubscribeActivityFactory(IntensiveSubscribeModule module) {
        this.module = module;
    }

    /**
     * No dependencies are needed, so every call goes straight to the module and returns whatever
     * activity it holds at that moment.
     */
    @Override
    public IntensiveSubscribeActivity get() {
        return provideInstance(this.module);
    }

    public static IntensiveSubscribeActivity provideInstance(IntensiveSubscribeModule module) {
        return proxyProvideActivity(module);
    }

    public static IntensiveSubscribeActivityFactory create(IntensiveSubscribeModule module) {
        return new IntensiveSubscribeActivityFactory(module);
    }

    public static IntensiveSubscribeActivity proxyProvideActivity(IntensiveSubscribeModule module) {
        // If the module was built with a null activity, this throws NullPointerException instead
        // of returning null.
        return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
