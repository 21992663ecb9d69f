/*
 * Hands out the IntensiveListStudyActivity held by an IntensiveListStudyModule, going through
 * provideActivity and refusing a null result.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveListStudyActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntensiveListStudyActivityFactory implements Factory<IntensiveListStudyActivity> {
    private final IntensiveListStudyModule module;

    public IntensiveListStudyActivityFactory(IntensiveListStudyModule module) {
        this.module = module;
    }

    /**
     * Each call goes back to the module, and no providers are involved, so the module alone
     * supplies the value.
     */
    @Override
    public IntensiveListStudyActivity get() {
        return provideInstance(this.module);
    }

    public static IntensiveListStudyActivity provideInstance(IntensiveListStudyModule module) {
        return proxyProvideActivity(module);
    }

    public static IntensiveListStudyActivityFactory create(IntensiveListStudyModule module) {
        return new IntensiveListStudyActivityFactory(module);
    }

    public static IntensiveListStudyActivity proxyProvideActivity(IntensiveListStudyModule module) {
        // provideActivity returns the activity given to the module's constructor, so a module
        // built with null makes this throw NullPointerException.
        return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
