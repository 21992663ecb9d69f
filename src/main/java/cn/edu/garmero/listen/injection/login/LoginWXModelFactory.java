/*
 * Produces the WxLoginPresenter binding of LoginWXFragmentModule. The method get forwards to
 * createModel, which obtains one ApiService from apiProvider and passes it to proxyProvideModel;
 * that method lets the module's provideModel build the object and rejects a null return.
 */
package cn.edu.garmero.listen.injection.login;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginWXModelFactory implements Factory<WxLoginPresenter> {
  private final LoginWXFragmentModule module;

  /**
   * Called once per get, so whether the ApiService is shared between calls is decided by the
   * scoping of the provider passed in.
   */
  private final Provider<ApiService> apiProvider;

  public LoginWXModelFactory(LoginWXFragmentModule module, Provider<ApiService> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public WxLoginPresenter get() {
    return createModel(module, apiProvider);
  }

  public static LoginWXModelFactory create(LoginWXFragmentModule module,
      Provider<ApiService> apiProvider) {
    return new LoginWXModelFactory(module, apiProvider);
  }

  public static WxLoginPresenter createModel(LoginWXFragmentModule module,
      Provider<ApiService> apiProvider) {
    // The ApiService is fetched before the module runs; if apiProvider throws, provideModel is
    // never reached.
    return proxyProvideModel(module, apiProvider.get());
  }

  public static WxLoginPresenter proxyProvideModel(LoginWXFragmentModule instance,
      ApiService service) {
    return Preconditions.checkNotNull(instance.provideModel(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
