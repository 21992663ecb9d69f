/*
 * Supplies the WebActivity held by a WebModule: get() calls resolveActivity, which calls
 * provideActivity to ask the module and refuse null. The constructor and create only store the
 * module.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.WebActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebActivityFactory implements Factory<WebActivity> {
    private final WebModule module;

    public WebActivityFactory(WebModule module) {
        this.module = module;
    }

    @Override
    public WebActivity get() {
        return resolveActivity(module);
    }

    public static WebActivity resolveActivity(WebModule instance) {
        return provideActivity(instance);
    }

    public static WebActivityFactory create(WebModule module) {
        return new WebActivityFactory(module);
    }

    public static WebActivity provideActivity(WebModule instance) {
        // If the module returns null, checkNotNull throws NullPointerException with this message
        // rather than passing null on.
        return Preconditions.checkNotNull(instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
