/*
 * Dagger Factory for ToastUtils. get builds a new ToastUtils from the provider's current Context
 * on every call, and the static helpers build one from either a provider or a plain Context.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToastUtilsFactory implements Factory<ToastUtils> {
    private final Provider<Context> contextProvider;

    public ToastUtilsFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ToastUtils get() {
        return newInstance(this.contextProvider);
    }

    public static ToastUtils newInstance(Provider<Context> contextProvider) {
        return new ToastUtils(contextProvider.get());
    }

    public static ToastUtilsFactory create(Provider<Context> contextProvider) {
        return new ToastUtilsFactory(contextProvider);
    }

    public static ToastUtils newInstance(Context context) {
        return new ToastUtils(context);
    }
}
