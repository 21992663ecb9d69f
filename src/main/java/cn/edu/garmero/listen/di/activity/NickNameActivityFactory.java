/*
 * Exposes the NickNameActivity stored in NickNameModule as a Dagger Factory; get(),
 * createActivity() and the static createActivity all end in provideActivity, which reads the
 * module's field through NickNameModule.provideActivity.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.NickNameActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NickNameActivityFactory implements Factory<NickNameActivity> {
    private final NickNameModule module;

    public NickNameActivityFactory(NickNameModule module) {
        this.module = module;
    }

    @Override
    public NickNameActivity get() {
        return createActivity();
    }

    public NickNameActivity createActivity() {
        return createActivity(module);
    }

    public static NickNameActivity createActivity(NickNameModule module) {
        return provideActivity(module);
    }

    public static NickNameActivityFactory create(NickNameModule module) {
        return new NickNameActivityFactory(module);
    }

    public static NickNameActivity provideActivity(NickNameModule module) {
        // If the module was built with a null activity, this throws NullPointerException with the
        // message below rather than returning null.
        return Preconditions.checkNotNull(
                module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
