/*
 * Builds a ChangePasswordModel by reading an AppHolder from its provider and passing it to
 * ChangePwdModule.provideChangePwdModel, which makes a new model each time. Nothing is cached
 * here, so every get yields the result of a fresh module call.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ChangePasswordModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangePwdModelFactory implements Factory<ChangePasswordModel> {
    private final ChangePwdModule module;

    private final Provider<AppHolder> holderProvider;

    public ChangePwdModelFactory(
            ChangePwdModule module,
            Provider<AppHolder> holderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    @Override
    public ChangePasswordModel get() {
        return provideModel(module, holderProvider);
    }

    public static ChangePwdModelFactory create(
            ChangePwdModule module,
            Provider<AppHolder> holderProvider) {
        return new ChangePwdModelFactory(module, holderProvider);
    }

    /**
     * Null from the module raises NullPointerException; the holder itself is passed through
     * without a check.
     */
    public static ChangePasswordModel proxyProvideModel(ChangePwdModule instance, AppHolder appHolder) {
        return Preconditions.checkNotNull(
                instance.provideChangePwdModel(appHolder),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The holder provider is read once per call.
     */
    public static ChangePasswordModel provideModel(ChangePwdModule module, Provider<AppHolder> holderProvider) {
        return proxyProvideModel(module, holderProvider.get());
    }
}
