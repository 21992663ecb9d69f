/*
 * Supplies the HomeTabPresenter that MainModule.provideModel builds from an AppHolder, which is
 * fetched from holderProvider at call time. get() and createModel() route through the static
 * createModel, which resolves the provider and passes the instance to createModelFromHolder, so a
 * caller that already holds an AppHolder can skip the provider.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.HomeTabPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModelFactory implements Factory<HomeTabPresenter> {
    private final MainModule module;

    private final Provider<AppHolder> holderProvider;

    public MainModelFactory(MainModule module, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    /**
     * Each call fetches the holder anew and calls the module again; nothing is kept between calls.
     */
    @Override
    public HomeTabPresenter get() {
        return createModel();
    }

    public HomeTabPresenter createModel() {
        return createModel(module, holderProvider);
    }

    public static HomeTabPresenter createModel(MainModule module, Provider<AppHolder> holderProvider) {
        return createModelFromHolder(module, holderProvider.get());
    }

    public static MainModelFactory create(MainModule module, Provider<AppHolder> holderProvider) {
        return new MainModelFactory(module, holderProvider);
    }

    public static HomeTabPresenter createModelFromHolder(MainModule module, AppHolder holder) {
        return Preconditions.checkNotNull(
                module.provideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
