/*
 * Supplies a PlaceholderModel through a SpellModule: get() calls resolveModel, which calls
 * provideModel. provideModel asks the module and refuses null.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.presenter.PlaceholderModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpellModelFactory implements Factory<PlaceholderModel> {
    private final SpellModule module;

    public SpellModelFactory(SpellModule module) {
        this.module = module;
    }

    @Override
    public PlaceholderModel get() {
        return resolveModel(module);
    }

    public static PlaceholderModel resolveModel(SpellModule instance) {
        return provideModel(instance);
    }

    public static SpellModelFactory create(SpellModule module) {
        return new SpellModelFactory(module);
    }

    public static PlaceholderModel provideModel(SpellModule instance) {
        // The module builds a new PlaceholderModel on each call, so this factory returns a fresh
        // one per get(). A null would throw NullPointerException.
        return Preconditions.checkNotNull(instance.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
