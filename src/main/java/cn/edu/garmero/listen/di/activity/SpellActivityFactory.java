/*
 * Supplies the SpellActivity held by a SpellModule: get() calls resolveActivity, which calls
 * provideActivity to ask the module and refuse null. The constructor and create only store the
 * module.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.study.SpellActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpellActivityFactory implements Factory<SpellActivity> {
    private final SpellModule module;

    public SpellActivityFactory(SpellModule module) {
        this.module = module;
    }

    @Override
    public SpellActivity get() {
        return resolveActivity(module);
    }

    public static SpellActivity resolveActivity(SpellModule instance) {
        return provideActivity(instance);
    }

    public static SpellActivityFactory create(SpellModule module) {
        return new SpellActivityFactory(module);
    }

    public static SpellActivity provideActivity(SpellModule instance) {
        // If the module returns null, checkNotNull throws NullPointerException with this message
        // rather than passing null on.
        return Preconditions.checkNotNull(instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
