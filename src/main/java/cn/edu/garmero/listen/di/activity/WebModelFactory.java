/*
 * Builds a WebBeanModel through a WebModule from an AppHolder taken from holderProvider. get()
 * calls resolveModel, which fetches the holder and passes it to provideModel. provideModel calls
 * the module and refuses null. Nothing is cached, so each get() asks holderProvider again and has
 * the module make a new model.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.WebBeanModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebModelFactory implements Factory<WebBeanModel> {
    private final WebModule module;

    private final Provider<AppHolder> holderProvider;

    public WebModelFactory(WebModule module, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    @Override
    public WebBeanModel get() {
        return resolveModel(module, holderProvider);
    }

    public static WebBeanModel resolveModel(WebModule instance, Provider<AppHolder> holderProvider) {
        // The holder is fetched only when a model is requested.
        return provideModel(instance, holderProvider.get());
    }

    public static WebModelFactory create(WebModule module, Provider<AppHolder> holderProvider) {
        return new WebModelFactory(module, holderProvider);
    }

    public static WebBeanModel provideModel(WebModule instance, AppHolder holder) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
