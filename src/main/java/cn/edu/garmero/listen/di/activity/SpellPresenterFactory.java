/*
 * Builds a SpellPresenter from a SpellModule and three providers: a PlaceholderModel, a
 * SpellActivity and an AppHolder. get() passes the stored module and providers to
 * resolvePresenter, which takes one value from each provider and hands them to providePresenter.
 * providePresenter calls the module's providePresenter and refuses null. Nothing is cached here,
 * so every get() queries all three providers and calls the module again.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.PlaceholderModel;
import cn.edu.garmero.listen.mvp.presenter2.SpellPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.SpellActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SpellPresenterFactory implements Factory<SpellPresenter> {
    private final SpellModule module;

    private final Provider<PlaceholderModel> modelProvider;

    private final Provider<SpellActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    public SpellPresenterFactory(SpellModule module, Provider<PlaceholderModel> modelProvider, Provider<SpellActivity> activityProvider, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public SpellPresenter get() {
        return resolvePresenter(module, modelProvider, activityProvider, holderProvider);
    }

    public static SpellPresenter resolvePresenter(SpellModule instance, Provider<PlaceholderModel> modelProvider, Provider<SpellActivity> activityProvider, Provider<AppHolder> holderProvider) {
        // The arguments resolve left to right: model, then activity, then holder. An exception
        // from an earlier provider leaves the later ones uncalled.
        return providePresenter(instance, modelProvider.get(), activityProvider.get(), holderProvider.get());
    }

    public static SpellPresenterFactory create(SpellModule module, Provider<PlaceholderModel> modelProvider, Provider<SpellActivity> activityProvider, Provider<AppHolder> holderProvider) {
        return new SpellPresenterFactory(module, modelProvider, activityProvider, holderProvider);
    }

    public static SpellPresenter providePresenter(SpellModule instance, PlaceholderModel model, SpellActivity activity, AppHolder holder) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.providePresenter(model, activity, holder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
