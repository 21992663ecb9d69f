/*
 * Creates a PunchCalendarPresenter by taking a PunchLogPresenter, the PunchCalendarActivity and an
 * AppHolder from their providers and passing them to PunchCalendarModule.providePresenter. Control
 * runs get() → createPresenter() → static createPresenter, which performs the provider lookups, →
 * createPresenterFromInstances, which calls the module and rejects a null result. The static
 * create method only wraps the constructor.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.PunchLogPresenter;
import cn.edu.garmero.listen.mvp.presenter2.PunchCalendarPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCalendarActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PunchCalendarPresenterFactory implements Factory<PunchCalendarPresenter> {
    private final PunchCalendarModule module;

    /**
     * Typed as PunchLogPresenter because that is what PunchCalendarModule.provideModel produces
     * and providePresenter expects as its first argument.
     */
    private final Provider<PunchLogPresenter> modelProvider;

    private final Provider<PunchCalendarActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    public PunchCalendarPresenterFactory(PunchCalendarModule module, Provider<PunchLogPresenter> modelProvider, Provider<PunchCalendarActivity> activityProvider, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public PunchCalendarPresenter get() {
        return createPresenter();
    }

    public PunchCalendarPresenter createPresenter() {
        return createPresenter(module, modelProvider, activityProvider, holderProvider);
    }

    public static PunchCalendarPresenter createPresenter(PunchCalendarModule module, Provider<PunchLogPresenter> modelProvider, Provider<PunchCalendarActivity> activityProvider, Provider<AppHolder> holderProvider) {
        // Lookups run left to right: model, activity, then holder; an exception from one skips the
        // rest.
        return createPresenterFromInstances(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
    }

    public static PunchCalendarPresenterFactory create(PunchCalendarModule module, Provider<PunchLogPresenter> modelProvider, Provider<PunchCalendarActivity> activityProvider, Provider<AppHolder> holderProvider) {
        return new PunchCalendarPresenterFactory(module, modelProvider, activityProvider, holderProvider);
    }

    public static PunchCalendarPresenter createPresenterFromInstances(PunchCalendarModule module, PunchLogPresenter model, PunchCalendarActivity activity, AppHolder holder) {
        return Preconditions.checkNotNull(
                module.providePresenter(model, activity, holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
