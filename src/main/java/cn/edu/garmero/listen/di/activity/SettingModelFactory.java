/*
 * Builds a SettingsPresenter through a SettingModule, feeding it an AppHolder taken from
 * holderProvider. get() goes through resolveModel, which pulls the holder, to provideModel, which
 * calls the module and refuses null. The factory keeps no instance, so each get() asks
 * holderProvider again and has the module build a new SettingsPresenter.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.SettingsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingModelFactory implements Factory<SettingsPresenter> {
    private final SettingModule module;

    private final Provider<AppHolder> holderProvider;

    public SettingModelFactory(SettingModule module, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    @Override
    public SettingsPresenter get() {
        return resolveModel(module, holderProvider);
    }

    public static SettingsPresenter resolveModel(SettingModule instance, Provider<AppHolder> holderProvider) {
        // The holder is fetched only here, at resolution time, and not when the factory is
        // created.
        return provideModel(instance, holderProvider.get());
    }

    public static SettingModelFactory create(SettingModule module, Provider<AppHolder> holderProvider) {
        return new SettingModelFactory(module, holderProvider);
    }

    public static SettingsPresenter provideModel(SettingModule instance, AppHolder holder) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
