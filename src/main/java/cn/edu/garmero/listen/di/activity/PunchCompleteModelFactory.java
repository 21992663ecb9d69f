/*
 * Supplies the UserPresenter that PunchCompleteModule.provideModel builds from an AppHolder
 * obtained from holderProvider at request time. get() and createModel() forward to the static
 * createModel, which resolves the provider and calls createModelFromHolder; the module constructs
 * a new UserPresenter on each call, so nothing is shared between get() calls.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.UserPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PunchCompleteModelFactory implements Factory<UserPresenter> {
    private final PunchCompleteModule module;

    private final Provider<AppHolder> holderProvider;

    public PunchCompleteModelFactory(PunchCompleteModule module, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    @Override
    public UserPresenter get() {
        return createModel();
    }

    public UserPresenter createModel() {
        return createModel(module, holderProvider);
    }

    public static UserPresenter createModel(PunchCompleteModule module, Provider<AppHolder> holderProvider) {
        return createModelFromHolder(module, holderProvider.get());
    }

    public static PunchCompleteModelFactory create(PunchCompleteModule module, Provider<AppHolder> holderProvider) {
        return new PunchCompleteModelFactory(module, holderProvider);
    }

    public static UserPresenter createModelFromHolder(PunchCompleteModule module, AppHolder holder) {
        // With the shown module body the result of new is never null, so this check only matters
        // if provideModel is changed to return null.
        return Preconditions.checkNotNull(
                module.provideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
