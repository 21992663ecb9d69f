/*
 * Supplies the AboutActivity held by an AboutModule: get() goes through resolveActivity to
 * provideActivity, which asks the module for it and refuses null. The constructor and create only
 * store the module, so nothing is resolved before get() runs.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.AboutActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AboutActivityFactory implements Factory<AboutActivity> {
    private final AboutModule module;

    public AboutActivityFactory(AboutModule module) {
        this.module = module;
    }

    @Override
    public AboutActivity get() {
        return resolveActivity(module);
    }

    public static AboutActivity resolveActivity(AboutModule instance) {
        return provideActivity(instance);
    }

    public static AboutActivityFactory create(AboutModule module) {
        return new AboutActivityFactory(module);
    }

    public static AboutActivity provideActivity(AboutModule instance) {
        // A null from provideAboutActivity makes checkNotNull throw NullPointerException with this
        // message instead of handing null to whoever injected it.
        return Preconditions.checkNotNull(instance.provideAboutActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
