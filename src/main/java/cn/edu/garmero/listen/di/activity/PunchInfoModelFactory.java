/*
 * Supplies the EmptyPresenter from PunchInfoModule.provideModel, which needs no arguments, so
 * unlike the other model factories this one keeps no AppHolder provider. Every path (get(),
 * createModel() and the static createModel) ends in provideModel, which rejects a null result with
 * NullPointerException.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.presenter.EmptyPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PunchInfoModelFactory implements Factory<EmptyPresenter> {
    private final PunchInfoModule module;

    public PunchInfoModelFactory(PunchInfoModule module) {
        this.module = module;
    }

    @Override
    public EmptyPresenter get() {
        return createModel();
    }

    public EmptyPresenter createModel() {
        return createModel(module);
    }

    public static EmptyPresenter createModel(PunchInfoModule module) {
        return provideModel(module);
    }

    public static PunchInfoModelFactory create(PunchInfoModule module) {
        return new PunchInfoModelFactory(module);
    }

    public static EmptyPresenter provideModel(PunchInfoModule module) {
        return Preconditions.checkNotNull(
                module.provideModel(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
