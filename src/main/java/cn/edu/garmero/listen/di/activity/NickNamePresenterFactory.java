/*
 * Creates a NickNamePresenter by resolving a CommonPresenter, the NickNameActivity and an
 * AppHolder from their providers and handing them to NickNameModule.providePresenter, which
 * constructs a new NickNamePresenter from them. get() and createPresenter() forward to the static
 * createPresenter, which does the provider lookups, and createPresenterFromInstances does the
 * module call and null check, so code with ready instances can call that last step directly.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.CommonPresenter;
import cn.edu.garmero.listen.mvp.presenter2.NickNamePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.NickNameActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NickNamePresenterFactory implements Factory<NickNamePresenter> {
    private final NickNameModule module;

    private final Provider<CommonPresenter> modelProvider;

    private final Provider<NickNameActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    public NickNamePresenterFactory(NickNameModule module, Provider<CommonPresenter> modelProvider, Provider<NickNameActivity> activityProvider, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
    }

    /**
     * Every call resolves all three providers again; whether they return the same objects each
     * time depends on those providers, not on this class.
     */
    @Override
    public NickNamePresenter get() {
        return createPresenter();
    }

    public NickNamePresenter createPresenter() {
        return createPresenter(module, modelProvider, activityProvider, holderProvider);
    }

    public static NickNamePresenter createPresenter(NickNameModule module, Provider<CommonPresenter> modelProvider, Provider<NickNameActivity> activityProvider, Provider<AppHolder> holderProvider) {
        // Providers are asked in argument order: model, activity, holder.
        return createPresenterFromInstances(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
    }

    public static NickNamePresenterFactory create(NickNameModule module, Provider<CommonPresenter> modelProvider, Provider<NickNameActivity> activityProvider, Provider<AppHolder> holderProvider) {
        return new NickNamePresenterFactory(module, modelProvider, activityProvider, holderProvider);
    }

    public static NickNamePresenter createPresenterFromInstances(NickNameModule module, CommonPresenter model, NickNameActivity activity, AppHolder holder) {
        return Preconditions.checkNotNull(
                module.providePresenter(model, activity, holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
