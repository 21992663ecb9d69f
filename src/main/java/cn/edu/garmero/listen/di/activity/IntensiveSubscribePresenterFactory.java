/*
 * Produces an IntensiveSubscribePresenter by calling the module's providePresenter with an
 * IntensiveSubscribeModel and an IntensiveSubscribeActivity, each taken from a provider. get
 * forwards its fields to the static provideInstance, which resolves both providers and hands the
 * values to proxyProvidePresenter, where a null result is refused.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.model.activity.IntensiveSubscribeModel;
import cn.edu.garmero.listen.mvp.presenter2.IntensiveSubscribePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.IntensiveSubscribeActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveSubscribePresenterFactory implements Factory<IntensiveSubscribePresenter> {
    private final IntensiveSubscribeModule module;

    private final Provider<IntensiveSubscribeModel> modelProvider;

    private final Provider<IntensiveSubscribeActivity> activityProvider;

    public IntensiveSubscribePresenterFactory(IntensiveSubscribeModule module, Provider<IntensiveSubscribeModel> modelProvider, Provider<IntensiveSubscribeActivity> activityProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
    }

    /**
     * Nothing is cached here, so every call resolves both providers and creates a new presenter.
     */
    @Override
    public IntensiveSubscribePresenter get() {
        return provideInstance(this.module, this.modelProvider, this.activityProvider);
    }

    public static IntensiveSubscribePresenter provideInstance(IntensiveSubscribeModule module, Provider<IntensiveSubscribeModel> modelProvider, Provider<IntensiveSubscribeActivity> activityProvider) {
        // The model provider is asked before the activity provider, matching argument order.
        return proxyProvidePresenter(module, modelProvider.get(), activityProvider.get());
    }

    public static IntensiveSubscribePresenterFactory create(IntensiveSubscribeModule module, Provider<IntensiveSubscribeModel> modelProvider, Provider<IntensiveSubscribeActivity> activityProvider) {
        return new IntensiveSubscribePresenterFactory(module, modelProvider, activityProvider);
    }

    public static IntensiveSubscribePresenter proxyProvidePresenter(IntensiveSubscribeModule module, IntensiveSubscribeModel model, IntensiveSubscribeActivity activity) {
        // Throws NullPointerException with this message if providePresenter returns null, so
        // callers can rely on a non-null presenter.
        return Preconditions.checkNotNull(module.providePresenter(model, activity),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
