/*
 * Supplies a ListenSettingsPresenter, which ListenWordSettingModule offers as its model, by
 * fetching an AppHolder from a provider and calling provideModel with it. get delegates to the
 * static provideInstance, which resolves the holder and calls proxyProvideModel for the null
 * check.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ListenSettingsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ListenWordSettingModelFactory implements Factory<ListenSettingsPresenter> {
    private final ListenWordSettingModule module;

    private final Provider<AppHolder> holderProvider;

    public ListenWordSettingModelFactory(ListenWordSettingModule module, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    /**
     * Each call builds a fresh ListenSettingsPresenter, because provideModel uses new and nothing
     * is cached here.
     */
    @Override
    public ListenSettingsPresenter get() {
        return provideInstance(this.module, this.holderProvider);
    }

    public static ListenSettingsPresenter provideInstance(ListenWordSettingModule module, Provider<AppHolder> holderProvider) {
        return proxyProvideModel(module, holderProvider.get());
    }

    public static ListenWordSettingModelFactory create(ListenWordSettingModule module, Provider<AppHolder> holderProvider) {
        return new ListenWordSettingModelFactory(module, holderProvider);
    }

    public static ListenSettingsPresenter proxyProvideModel(ListenWordSettingModule module, AppHolder holder) {
        // A null from provideModel becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
    }

}
