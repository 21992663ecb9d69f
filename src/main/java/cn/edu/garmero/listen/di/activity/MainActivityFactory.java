/*
 * Hands out the MainActivity held by MainModule through Dagger's Factory interface, with get() and
 * the static createActivity/provideActivity helpers all ending in MainModule.provideActivity(); no
 * providers are needed because that module method takes no arguments.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainActivityFactory implements Factory<MainActivity> {
    private final MainModule module;

    public MainActivityFactory(MainModule module) {
        this.module = module;
    }

    @Override
    public MainActivity get() {
        return createActivity();
    }

    public MainActivity createActivity() {
        return createActivity(module);
    }

    public static MainActivity createActivity(MainModule module) {
        return provideActivity(module);
    }

    public static MainActivityFactory create(MainModule module) {
        return new MainActivityFactory(module);
    }

    public static MainActivity provideActivity(MainModule module) {
        // A null from the module makes this throw NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
