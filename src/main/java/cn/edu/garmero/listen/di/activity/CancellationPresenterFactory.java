/*
 * Builds a CancellationPresenter from three providers and a CancellationModule. get pulls a
 * BlankModel, the CancellationActivity and the AppHolder from their providers, passes them to the
 * module's provideCancellationPresenter, and rejects a null result. No instance is kept, so each
 * get call reads the providers again and calls the module again.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.BlankModel;
import cn.edu.garmero.listen.mvp.presenter2.CancellationPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.CancellationActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CancellationPresenterFactory implements Factory<CancellationPresenter> {
    private final CancellationModule module;

    /**
     * Read on every get; whether it returns a shared or a fresh model depends on the provider
     * passed in.
     */
    private final Provider<BlankModel> modelProvider;

    private final Provider<CancellationActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    public CancellationPresenterFactory(
            CancellationModule module,
            Provider<BlankModel> modelProvider,
            Provider<CancellationActivity> activityProvider,
            Provider<AppHolder> holderProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public CancellationPresenter get() {
        return providePresenter(module, modelProvider, activityProvider, holderProvider);
    }

    public static CancellationPresenterFactory create(
            CancellationModule module,
            Provider<BlankModel> modelProvider,
            Provider<CancellationActivity> activityProvider,
            Provider<AppHolder> holderProvider) {
        return new CancellationPresenterFactory(module, modelProvider, activityProvider, holderProvider);
    }

    /**
     * Takes resolved values, so a caller that already holds the model, activity and holder can
     * skip the providers; a null return raises NullPointerException.
     */
    public static CancellationPresenter proxyProvidePresenter(CancellationModule instance, BlankModel model, CancellationActivity activity, AppHolder appHolder) {
        return Preconditions.checkNotNull(
                instance.provideCancellationPresenter(model, activity, appHolder),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The providers are read in argument order: model, then activity, then holder.
     */
    public static CancellationPresenter providePresenter(CancellationModule module, Provider<BlankModel> modelProvider, Provider<CancellationActivity> activityProvider, Provider<AppHolder> holderProvider) {
        return proxyProvidePresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
    }
}
