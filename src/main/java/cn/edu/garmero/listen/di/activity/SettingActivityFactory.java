/*
 * Supplies the SettingActivity that a SettingModule was built with: get() calls resolveActivity,
 * which calls provideActivity. provideActivity returns what the module gives back and refuses
 * null, and the constructor and create only store the module.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.SettingActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingActivityFactory implements Factory<SettingActivity> {
    private final SettingModule module;

    public SettingActivityFactory(SettingModule module) {
        this.module = module;
    }

    @Override
    public SettingActivity get() {
        return resolveActivity(module);
    }

    public static SettingActivity resolveActivity(SettingModule instance) {
        return provideActivity(instance);
    }

    public static SettingActivityFactory create(SettingModule module) {
        return new SettingActivityFactory(module);
    }

    public static SettingActivity provideActivity(SettingModule instance) {
        // If the module returns null, checkNotNull throws NullPointerException with this message
        // instead of passing null to the caller.
        return Preconditions.checkNotNull(instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
