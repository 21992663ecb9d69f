/*
 * Builds the PunchLogPresenter that PunchCalendarModule.provideModel makes from an AppHolder,
 * which is fetched from holderProvider only when a presenter is requested. Instance calls go get()
 * → createModel() → static createModel → createModelFromHolder, and since the module constructs a
 * new PunchLogPresenter each time, repeated get() calls give distinct objects.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.PunchLogPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PunchCalendarModelFactory implements Factory<PunchLogPresenter> {
    private final PunchCalendarModule module;

    /**
     * Held rather than resolved in the constructor, so the AppHolder lookup is deferred until
     * get().
     */
    private final Provider<AppHolder> holderProvider;

    public PunchCalendarModelFactory(PunchCalendarModule module, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    @Override
    public PunchLogPresenter get() {
        return createModel();
    }

    public PunchLogPresenter createModel() {
        return createModel(module, holderProvider);
    }

    public static PunchLogPresenter createModel(PunchCalendarModule module, Provider<AppHolder> holderProvider) {
        return createModelFromHolder(module, holderProvider.get());
    }

    public static PunchCalendarModelFactory create(PunchCalendarModule module, Provider<AppHolder> holderProvider) {
        return new PunchCalendarModelFactory(module, holderProvider);
    }

    public static PunchLogPresenter createModelFromHolder(PunchCalendarModule module, AppHolder holder) {
        return Preconditions.checkNotNull(
                module.provideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
