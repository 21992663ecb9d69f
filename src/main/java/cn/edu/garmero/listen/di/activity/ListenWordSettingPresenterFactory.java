/*
 * Creates a ListenWordSettingPresenter by calling the module's providePresenter with a
 * ListenSettingsPresenter and a ListenWordSettingActivity, each taken from a provider. get passes
 * its fields to the static provideInstance, which resolves both providers and hands the results to
 * proxyProvidePresenter, where a null result is rejected.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.presenter.ListenSettingsPresenter;
import cn.edu.garmero.listen.mvp.presenter2.ListenWordSettingPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ListenWordSettingActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ListenWordSettingPresenterFactory implements Factory<ListenWordSettingPresenter> {
    private final ListenWordSettingModule module;

    private final Provider<ListenSettingsPresenter> modelProvider;

    private final Provider<ListenWordSettingActivity> activityProvider;

    public ListenWordSettingPresenterFactory(ListenWordSettingModule module, Provider<ListenSettingsPresenter> modelProvider, Provider<ListenWordSettingActivity> activityProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
    }

    /**
     * Keeps no instance, so each call resolves both providers and builds a new presenter through
     * the module.
     */
    @Override
    public ListenWordSettingPresenter get() {
        return provideInstance(this.module, this.modelProvider, this.activityProvider);
    }

    public static ListenWordSettingPresenter provideInstance(ListenWordSettingModule module, Provider<ListenSettingsPresenter> modelProvider, Provider<ListenWordSettingActivity> activityProvider) {
        // The model provider is resolved before the activity provider, in argument order.
        return proxyProvidePresenter(module, modelProvider.get(), activityProvider.get());
    }

    public static ListenWordSettingPresenterFactory create(ListenWordSettingModule module, Provider<ListenSettingsPresenter> modelProvider, Provider<ListenWordSettingActivity> activityProvider) {
        return new ListenWordSettingPresenterFactory(module, modelProvider, activityProvider);
    }

    public static ListenWordSettingPresenter proxyProvidePresenter(ListenWordSettingModule module, ListenSettingsPresenter model, ListenWordSettingActivity activity) {
        // Throws NullPointerException with this message when providePresenter returns null, so the
        // result is never null.
        return Preconditions.checkNotNull(module.providePresenter(model, activity),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
