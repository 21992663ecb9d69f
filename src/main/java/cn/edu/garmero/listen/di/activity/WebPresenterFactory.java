/*
 * Builds a WebPagePresenter from a WebModule and two providers: a WebBeanModel and a WebActivity.
 * get() passes the stored module and providers to resolvePresenter, which takes one value from
 * each provider. providePresenter then asks the module to build the presenter and refuses null.
 * Nothing is cached, so every get() queries both providers and calls the module again.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.presenter.WebBeanModel;
import cn.edu.garmero.listen.mvp.presenter2.WebPagePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WebActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebPresenterFactory implements Factory<WebPagePresenter> {
    private final WebModule module;

    private final Provider<WebBeanModel> modelProvider;

    private final Provider<WebActivity> activityProvider;

    public WebPresenterFactory(WebModule module, Provider<WebBeanModel> modelProvider, Provider<WebActivity> activityProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public WebPagePresenter get() {
        return resolvePresenter(module, modelProvider, activityProvider);
    }

    public static WebPagePresenter resolvePresenter(WebModule instance, Provider<WebBeanModel> modelProvider, Provider<WebActivity> activityProvider) {
        // The model is resolved before the activity. If modelProvider throws, activityProvider is
        // never called.
        return providePresenter(instance, modelProvider.get(), activityProvider.get());
    }

    public static WebPresenterFactory create(WebModule module, Provider<WebBeanModel> modelProvider, Provider<WebActivity> activityProvider) {
        return new WebPresenterFactory(module, modelProvider, activityProvider);
    }

    public static WebPagePresenter providePresenter(WebModule instance, WebBeanModel model, WebActivity activity) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.providePresenter(model, activity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
