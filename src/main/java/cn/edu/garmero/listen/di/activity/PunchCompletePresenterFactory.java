/*
 * Creates a PunchCompletePresenter from a UserPresenter, the PunchCompleteActivity and an
 * AppHolder, each drawn from its provider and passed to PunchCompleteModule.providePresenter,
 * which constructs the presenter. get() and createPresenter() forward to the static
 * createPresenter for the provider lookups, and createPresenterFromInstances makes the module call
 * and null check, so callers with ready instances can start there. No result is stored, so each
 * get() builds a new presenter.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.UserPresenter;
import cn.edu.garmero.listen.mvp.presenter2.PunchCompletePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCompleteActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PunchCompletePresenterFactory implements Factory<PunchCompletePresenter> {
    private final PunchCompleteModule module;

    /**
     * Supplies the UserPresenter that PunchCompleteModule.provideModel builds; it becomes the
     * first argument to providePresenter.
     */
    private final Provider<UserPresenter> modelProvider;

    private final Provider<PunchCompleteActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    public PunchCompletePresenterFactory(PunchCompleteModule module, Provider<UserPresenter> modelProvider, Provider<PunchCompleteActivity> activityProvider, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public PunchCompletePresenter get() {
        return createPresenter();
    }

    public PunchCompletePresenter createPresenter() {
        return createPresenter(module, modelProvider, activityProvider, holderProvider);
    }

    public static PunchCompletePresenter createPresenter(PunchCompleteModule module, Provider<UserPresenter> modelProvider, Provider<PunchCompleteActivity> activityProvider, Provider<AppHolder> holderProvider) {
        // Providers are queried left to right: model, activity, holder.
        return createPresenterFromInstances(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
    }

    public static PunchCompletePresenterFactory create(PunchCompleteModule module, Provider<UserPresenter> modelProvider, Provider<PunchCompleteActivity> activityProvider, Provider<AppHolder> holderProvider) {
        return new PunchCompletePresenterFactory(module, modelProvider, activityProvider, holderProvider);
    }

    public static PunchCompletePresenter createPresenterFromInstances(PunchCompleteModule module, UserPresenter model, PunchCompleteActivity activity, AppHolder holder) {
        return Preconditions.checkNotNull(
                module.providePresenter(model, activity, holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
