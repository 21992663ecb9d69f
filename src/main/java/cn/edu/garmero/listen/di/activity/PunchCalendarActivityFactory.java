/*
 * Supplies the PunchCalendarActivity held by PunchCalendarModule as a Dagger Factory; every entry
 * point (get(), createActivity() and the static createActivity) ends in provideActivity, which
 * calls the module's no-argument provideActivity, so no providers are needed.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.PunchCalendarActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PunchCalendarActivityFactory implements Factory<PunchCalendarActivity> {
    private final PunchCalendarModule module;

    public PunchCalendarActivityFactory(PunchCalendarModule module) {
        this.module = module;
    }

    @Override
    public PunchCalendarActivity get() {
        return createActivity();
    }

    public PunchCalendarActivity createActivity() {
        return createActivity(module);
    }

    public static PunchCalendarActivity createActivity(PunchCalendarModule module) {
        return provideActivity(module);
    }

    public static PunchCalendarActivityFactory create(PunchCalendarModule module) {
        return new PunchCalendarActivityFactory(module);
    }

    public static PunchCalendarActivity provideActivity(PunchCalendarModule module) {
        // Throws NullPointerException with the message below if the module holds a null activity.
        return Preconditions.checkNotNull(
                module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
