/*
 * Produces the CommonPresenter that NickNameModule.provideModel builds from an AppHolder fetched
 * from holderProvider. The call chain runs get() → createModel() → static createModel →
 * createModelFromHolder, and since provideModel constructs a new object with new, each get() on
 * this factory yields a distinct CommonPresenter.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.CommonPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NickNameModelFactory implements Factory<CommonPresenter> {
    private final NickNameModule module;

    private final Provider<AppHolder> holderProvider;

    public NickNameModelFactory(NickNameModule module, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    @Override
    public CommonPresenter get() {
        return createModel();
    }

    public CommonPresenter createModel() {
        return createModel(module, holderProvider);
    }

    public static CommonPresenter createModel(NickNameModule module, Provider<AppHolder> holderProvider) {
        return createModelFromHolder(module, holderProvider.get());
    }

    public static NickNameModelFactory create(NickNameModule module, Provider<AppHolder> holderProvider) {
        return new NickNameModelFactory(module, holderProvider);
    }

    public static CommonPresenter createModelFromHolder(NickNameModule module, AppHolder holder) {
        // With the shown module body the result of new is never null, so this check only matters
        // if provideModel is changed to return null.
        return Preconditions.checkNotNull(
                module.provideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
