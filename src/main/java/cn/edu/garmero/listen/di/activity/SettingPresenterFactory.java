/*
 * Builds a SettingPresenter from a SettingModule and four providers: a SettingsPresenter, a
 * SettingActivity, an AppHolder and an ArticleWordSyncer. get() passes the stored module and
 * providers to resolvePresenter, which takes one value from each provider and hands them to
 * providePresenter. providePresenter asks the module's providePresenter to build the presenter and
 * refuses null. The factory keeps no cached presenter, so every get() queries all four providers
 * and calls the module again. Any reuse across calls comes from the providers and the component
 * scope, not from this class.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.SettingsPresenter;
import cn.edu.garmero.listen.mvp.presenter2.SettingPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.SettingActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingPresenterFactory implements Factory<SettingPresenter> {
    private final SettingModule module;

    /**
     * Supplies the model argument, the SettingsPresenter bound by the module's provideModel.
     */
    private final Provider<SettingsPresenter> modelProvider;

    private final Provider<SettingActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    /**
     * Supplies the ArticleWordSyncer, which the module passes to the presenter as its repository.
     */
    private final Provider<ArticleWordSyncer> repositoryProvider;

    public SettingPresenterFactory(SettingModule module, Provider<SettingsPresenter> modelProvider, Provider<SettingActivity> activityProvider, Provider<AppHolder> holderProvider, Provider<ArticleWordSyncer> repositoryProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SettingPresenter get() {
        return resolvePresenter(module, modelProvider, activityProvider, holderProvider, repositoryProvider);
    }

    public static SettingPresenter resolvePresenter(SettingModule instance, Provider<SettingsPresenter> modelProvider, Provider<SettingActivity> activityProvider, Provider<AppHolder> holderProvider, Provider<ArticleWordSyncer> repositoryProvider) {
        // Arguments are evaluated left to right: model, then activity, then holder, then
        // repository. If one provider throws, the ones after it are never called.
        return providePresenter(instance, modelProvider.get(), activityProvider.get(), holderProvider.get(), repositoryProvider.get());
    }

    public static SettingPresenterFactory create(SettingModule module, Provider<SettingsPresenter> modelProvider, Provider<SettingActivity> activityProvider, Provider<AppHolder> holderProvider, Provider<ArticleWordSyncer> repositoryProvider) {
        return new SettingPresenterFactory(module, modelProvider, activityProvider, holderProvider, repositoryProvider);
    }

    public static SettingPresenter providePresenter(SettingModule instance, SettingsPresenter model, SettingActivity activity, AppHolder holder, ArticleWordSyncer repository) {
        // A null from the module makes checkNotNull throw NullPointerException with this message.
        return Preconditions.checkNotNull(instance.providePresenter(model, activity, holder, repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
