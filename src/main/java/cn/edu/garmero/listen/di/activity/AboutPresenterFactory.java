/*
 * Builds AboutPresenter instances by pulling a ContactInfoModel, an AboutActivity and an AppHolder
 * from their providers and handing them to AboutModule.provideAboutPresenter. Calls flow get() →
 * createPresenter() → static createPresenter(...) → createPresenterFromInstances(...), so the
 * instance and static entry points share one code path. The static forms let a caller reuse that
 * path without holding a factory object.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ContactInfoModel;
import cn.edu.garmero.listen.mvp.presenter2.AboutPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AboutActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AboutPresenterFactory implements Factory<AboutPresenter> {
    private final AboutModule module;

    private final Provider<ContactInfoModel> modelProvider;

    private final Provider<AboutActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    public AboutPresenterFactory(AboutModule module, Provider<ContactInfoModel> modelProvider, Provider<AboutActivity> activityProvider, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
    }

    /**
     * No result is cached here: every get() asks each provider again and calls the module method
     * again.
     */
    @Override
    public AboutPresenter get() {
        return createPresenter();
    }

    public AboutPresenter createPresenter() {
        return createPresenter(module, modelProvider, activityProvider, holderProvider);
    }

    public static AboutPresenter createPresenter(AboutModule module, Provider<ContactInfoModel> modelProvider, Provider<AboutActivity> activityProvider, Provider<AppHolder> holderProvider) {
        // Java evaluates arguments left to right, so the providers are queried in the order model,
        // activity, holder.
        return createPresenterFromInstances(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
    }

    public static AboutPresenterFactory create(AboutModule module, Provider<ContactInfoModel> modelProvider, Provider<AboutActivity> activityProvider, Provider<AppHolder> holderProvider) {
        return new AboutPresenterFactory(module, modelProvider, activityProvider, holderProvider);
    }

    public static AboutPresenter createPresenterFromInstances(AboutModule module, ContactInfoModel model, AboutActivity activity, AppHolder holder) {
        // A null from the module method makes checkNotNull throw a NullPointerException with this
        // message instead of passing null on.
        return Preconditions.checkNotNull(
                module.provideAboutPresenter(model, activity, holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
