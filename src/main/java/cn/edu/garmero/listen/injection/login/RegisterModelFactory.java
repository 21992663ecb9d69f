/*
 * Creates the WxLoginPresenter binding of RegisterFragmentModule. The method get calls
 * createModel, which draws one ApiService from apiProvider and passes it to proxyProvideModel;
 * that method has the module's provideModel construct the object and refuses a null result.
 */
package cn.edu.garmero.listen.injection.login;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterModelFactory implements Factory<WxLoginPresenter> {
  private final RegisterFragmentModule module;

  /**
   * Asked for a value on every get, so whether each WxLoginPresenter shares one ApiService depends
   * on the scoping of this provider.
   */
  private final Provider<ApiService> apiProvider;

  public RegisterModelFactory(RegisterFragmentModule module, Provider<ApiService> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public WxLoginPresenter get() {
    return createModel(module, apiProvider);
  }

  public static RegisterModelFactory create(RegisterFragmentModule module,
      Provider<ApiService> apiProvider) {
    return new RegisterModelFactory(module, apiProvider);
  }

  public static WxLoginPresenter createModel(RegisterFragmentModule module,
      Provider<ApiService> apiProvider) {
    // The ApiService is resolved before the module is called; an exception from apiProvider means
    // provideModel does not run.
    return proxyProvideModel(module, apiProvider.get());
  }

  public static WxLoginPresenter proxyProvideModel(RegisterFragmentModule instance,
      ApiService service) {
    return Preconditions.checkNotNull(instance.provideModel(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
