/*
 * Returns the IntensiveStudyActivity that an IntensiveStudyModule was built with, by way of
 * provideActivity and a null check.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveStudyActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntensiveStudyActivityFactory implements Factory<IntensiveStudyActivity> {
    private final IntensiveStudyModule module;

    public IntensiveStudyActivityFactory(IntensiveStudyModule module) {
        this.module = module;
    }

    /**
     * Takes no providers, so each call simply asks the module again for the activity stored in it.
     */
    @Override
    public IntensiveStudyActivity get() {
        return provideInstance(this.module);
    }

    public static IntensiveStudyActivity provideInstance(IntensiveStudyModule module) {
        return proxyProvideActivity(module);
    }

    public static IntensiveStudyActivityFactory create(IntensiveStudyModule module) {
        return new IntensiveStudyActivityFactory(module);
    }

    public static IntensiveStudyActivity proxyProvideActivity(IntensiveStudyModule module) {
        // A module constructed with a null activity makes this throw NullPointerException rather
        // than return null.
        return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
