/*
 * Hands out the CancellationActivity held by a CancellationModule; get and both static helpers end
 * in the module's provideCancellationActivity call, whose result is checked for null.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.CancellationActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CancellationActivityFactory implements Factory<CancellationActivity> {
    private final CancellationModule module;

    public CancellationActivityFactory(CancellationModule module) {
        this.module = module;
    }

    @Override
    public CancellationActivity get() {
        return provideActivity(module);
    }

    public static CancellationActivityFactory create(CancellationModule module) {
        return new CancellationActivityFactory(module);
    }

    /**
     * If the module's method returns null, this throws NullPointerException with the message
     * below, so a missing activity fails here instead of reaching the caller.
     */
    public static CancellationActivity proxyProvideActivity(CancellationModule instance) {
        return Preconditions.checkNotNull(
                instance.provideCancellationActivity(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CancellationActivity provideActivity(CancellationModule module) {
        return proxyProvideActivity(module);
    }
}
