/*
 * Builds the WxLoginPresenter binding of LoginFragmentModule. The method get delegates to
 * createModel, which pulls one ApiService from apiProvider and passes it to proxyProvideModel;
 * there the module's provideModel constructs the object and Preconditions rejects a null result.
 */
package cn.edu.garmero.listen.injection.login;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModelFactory implements Factory<WxLoginPresenter> {
  private final LoginFragmentModule module;

  /**
   * Queried on every call to get, so how many ApiService instances exist depends on how the
   * supplied provider itself is scoped.
   */
  private final Provider<ApiService> apiProvider;

  public LoginModelFactory(LoginFragmentModule module, Provider<ApiService> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public WxLoginPresenter get() {
    return createModel(module, apiProvider);
  }

  public static LoginModelFactory create(LoginFragmentModule module,
      Provider<ApiService> apiProvider) {
    return new LoginModelFactory(module, apiProvider);
  }

  public static WxLoginPresenter createModel(LoginFragmentModule module,
      Provider<ApiService> apiProvider) {
    // The ApiService is resolved before the module is invoked; if apiProvider throws, provideModel
    // never runs.
    return proxyProvideModel(module, apiProvider.get());
  }

  public static WxLoginPresenter proxyProvideModel(LoginFragmentModule instance, ApiService service) {
    return Preconditions.checkNotNull(instance.provideModel(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
