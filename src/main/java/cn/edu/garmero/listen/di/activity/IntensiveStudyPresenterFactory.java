/*
 * Builds an IntensiveStudyPresenter on request by calling the module's providePresenter with an
 * IntensiveStudyModel, an IntensiveStudyActivity and an AppHolder, each drawn from its own
 * provider. get only forwards its fields to the static provideInstance, which resolves the
 * providers and passes the values to proxyProvidePresenter for construction and the null check.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.model.activity.IntensiveStudyModel;
import cn.edu.garmero.listen.mvp.presenter2.IntensiveStudyPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveStudyActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveStudyPresenterFactory implements Factory<IntensiveStudyPresenter> {
    /**
     * Supplies providePresenter; the providers are not consulted until get runs.
     */
    private final IntensiveStudyModule module;

    private final Provider<IntensiveStudyModel> modelProvider;

    private final Provider<IntensiveStudyActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    public IntensiveStudyPresenterFactory(IntensiveStudyModule module, Provider<IntensiveStudyModel> modelProvider, Provider<IntensiveStudyActivity> activityProvider, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
    }

    /**
     * Each call yields a new presenter, because providePresenter uses new and nothing here caches
     * the result.
     */
    @Override
    public IntensiveStudyPresenter get() {
        return provideInstance(this.module, this.modelProvider, this.activityProvider, this.holderProvider);
    }

    public static IntensiveStudyPresenter provideInstance(IntensiveStudyModule module, Provider<IntensiveStudyModel> modelProvider, Provider<IntensiveStudyActivity> activityProvider, Provider<AppHolder> holderProvider) {
        // Providers are resolved in argument order: model, then activity, then holder.
        return proxyProvidePresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
    }

    public static IntensiveStudyPresenterFactory create(IntensiveStudyModule module, Provider<IntensiveStudyModel> modelProvider, Provider<IntensiveStudyActivity> activityProvider, Provider<AppHolder> holderProvider) {
        return new IntensiveStudyPresenterFactory(module, modelProvider, activityProvider, holderProvider);
    }

    public static IntensiveStudyPresenter proxyProvidePresenter(IntensiveStudyModule module, IntensiveStudyModel model, IntensiveStudyActivity activity, AppHolder holder) {
        // Rejects a null from providePresenter by throwing NullPointerException with this message,
        // so the return value is never null.
        return Preconditions.checkNotNull(module.providePresenter(model, activity, holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
