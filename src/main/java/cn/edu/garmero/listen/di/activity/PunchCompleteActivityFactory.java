/*
 * Exposes the PunchCompleteActivity stored in PunchCompleteModule through Dagger's Factory
 * interface; get(), createActivity() and the static createActivity each end in provideActivity,
 * which calls the module's no-argument provideActivity, so the class holds only the module.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.PunchCompleteActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PunchCompleteActivityFactory implements Factory<PunchCompleteActivity> {
    private final PunchCompleteModule module;

    public PunchCompleteActivityFactory(PunchCompleteModule module) {
        this.module = module;
    }

    @Override
    public PunchCompleteActivity get() {
        return createActivity();
    }

    public PunchCompleteActivity createActivity() {
        return createActivity(module);
    }

    public static PunchCompleteActivity createActivity(PunchCompleteModule module) {
        return provideActivity(module);
    }

    public static PunchCompleteActivityFactory create(PunchCompleteModule module) {
        return new PunchCompleteActivityFactory(module);
    }

    public static PunchCompleteActivity provideActivity(PunchCompleteModule module) {
        // Since the module returns its constructor argument unchanged, a module built with null
        // makes this throw NullPointerException.
        return Preconditions.checkNotNull(
                module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
