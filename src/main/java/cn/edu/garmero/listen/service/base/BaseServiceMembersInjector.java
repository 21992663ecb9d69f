/*
 * A Dagger MembersInjector for BaseService: it holds a provider for the model type and, on each
 * injectMembers call, asks that provider for an instance and assigns it to the service's public
 * presenter field.
 */
package cn.edu.garmero.listen.service.base;

import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import dagger.MembersInjector;

import javax.inject.Provider;

// 手动编写的 BaseService 成员注入器，负责注入 presenter
public final class BaseServiceMembersInjector<M extends BaseModel> implements MembersInjector<BaseService<M>> {
    private final Provider<M> presenterProvider;

    @Override
    public void injectMembers(BaseService<M> instance) {
        injectService(instance);
    }

    public BaseServiceMembersInjector(Provider<M> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static <M extends BaseModel> MembersInjector<BaseService<M>> create(Provider<M> presenterProvider) {
        return new BaseServiceMembersInjector<>(presenterProvider);
    }

    public void injectService(BaseService<M> instance) {
        // The provider is asked again on every injection, so whether services share one model
        // depends on that provider's scope.
        injectService(instance, presenterProvider.get());
    }

    public static <M extends BaseModel> void injectService(BaseService<M> instance, M presenter) {
        instance.presenter = presenter;
    }
}
