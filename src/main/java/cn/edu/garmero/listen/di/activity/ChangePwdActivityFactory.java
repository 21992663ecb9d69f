/*
 * Hands out the ChangePwdActivity held by a ChangePwdModule; get and both static helpers lead to
 * provideChangePwdActivity, whose result is checked for null.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.ChangePwdActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChangePwdActivityFactory implements Factory<ChangePwdActivity> {
    private final ChangePwdModule module;

    public ChangePwdActivityFactory(ChangePwdModule module) {
        this.module = module;
    }

    @Override
    public ChangePwdActivity get() {
        return provideActivity(module);
    }

    /**
     * Static entry point with the same effect as calling the constructor.
     */
    public static ChangePwdActivityFactory create(ChangePwdModule module) {
        return new ChangePwdActivityFactory(module);
    }

    /**
     * A null return from the module throws NullPointerException with the message below instead of
     * reaching the caller.
     */
    public static ChangePwdActivity proxyProvideActivity(ChangePwdModule instance) {
        return Preconditions.checkNotNull(
                instance.provideChangePwdActivity(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ChangePwdActivity provideActivity(ChangePwdModule module) {
        return proxyProvideActivity(module);
    }
}
