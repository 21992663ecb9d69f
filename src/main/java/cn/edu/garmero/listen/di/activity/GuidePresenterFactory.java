/*
 * Builds GuidePresenter instances by taking a GuideModel, a GuideActivity and an AppHolder from
 * their providers and passing them to the GuideModule's provideGuidePresenter method. A caller can
 * get a factory from create and call get. It can also call the static provideInstance or
 * proxyProvidePresenter directly with inputs it already has.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.GuideModel;
import cn.edu.garmero.listen.mvp.presenter2.GuidePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.GuideActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GuidePresenterFactory implements Factory<GuidePresenter> {
    /**
     * The module and the three providers are fixed at construction and reused on every get call.
     */
    private final GuideModule module;

    private final Provider<GuideModel> modelProvider;

    private final Provider<GuideActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    public GuidePresenterFactory(GuideModule module, Provider<GuideModel> modelProvider, Provider<GuideActivity> activityProvider, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
    }

    /**
     * Nothing here caches the presenter, so each call asks all three providers again and runs the
     * module method again.
     */
    @Override
    public GuidePresenter get() {
        return provideInstance(this.module, this.modelProvider, this.activityProvider, this.holderProvider);
    }

    public static GuidePresenter provideInstance(GuideModule module, Provider<GuideModel> modelProvider, Provider<GuideActivity> activityProvider, Provider<AppHolder> holderProvider) {
        // Arguments are evaluated left to right, so the model provider is asked before the
        // activity and holder providers.
        return proxyProvidePresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
    }

    public static GuidePresenterFactory create(GuideModule module, Provider<GuideModel> modelProvider, Provider<GuideActivity> activityProvider, Provider<AppHolder> holderProvider) {
        return new GuidePresenterFactory(module, modelProvider, activityProvider, holderProvider);
    }

    public static GuidePresenter proxyProvidePresenter(GuideModule module, GuideModel model, GuideActivity activity, AppHolder holder) {
        // checkNotNull throws NullPointerException with this message when the module method
        // returns null, so callers never receive a null presenter.
        return Preconditions.checkNotNull(module.provideGuidePresenter(model, activity, holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
