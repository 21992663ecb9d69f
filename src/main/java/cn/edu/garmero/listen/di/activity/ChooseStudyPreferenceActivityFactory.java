/*
 * Supplies the ChooseStudyPreferenceActivity held by a ChooseStudyPreferenceModule; get and both
 * static helpers route to provideChooseStudyPreferenceActivity and reject a null result.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.ChooseStudyPreferenceActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChooseStudyPreferenceActivityFactory implements Factory<ChooseStudyPreferenceActivity> {
    /**
     * Fixed at construction; get reads it on each call.
     */
    private final ChooseStudyPreferenceModule module;

    public ChooseStudyPreferenceActivityFactory(ChooseStudyPreferenceModule module) {
        this.module = module;
    }

    @Override
    public ChooseStudyPreferenceActivity get() {
        return provideActivity(module);
    }

    public static ChooseStudyPreferenceActivityFactory create(ChooseStudyPreferenceModule module) {
        return new ChooseStudyPreferenceActivityFactory(module);
    }

    /**
     * Throws NullPointerException with the message below if the module's activity field is null,
     * since the module returns that field unchanged.
     */
    public static ChooseStudyPreferenceActivity proxyProvideActivity(ChooseStudyPreferenceModule instance) {
        return Preconditions.checkNotNull(
                instance.provideChooseStudyPreferenceActivity(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ChooseStudyPreferenceActivity provideActivity(ChooseStudyPreferenceModule module) {
        return proxyProvideActivity(module);
    }
}
