/*
 * Assembles the LoginPresenter binding of LoginFragmentModule. The constructor stores the module
 * plus providers for the WxLoginPresenter, the LoginFragment, the AppHolder and the
 * ArticleWordSyncer. Each call to get resolves all four providers once, in that order, hands the
 * values to the module's providePresenter, and throws if the result is null.
 */
package cn.edu.garmero.listen.injection.login;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;
import cn.edu.garmero.listen.mvp.presenter.impl.login.LoginPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final LoginFragmentModule module;

  private final Provider<WxLoginPresenter> modelProvider;

  private final Provider<LoginFragment> fragmentProvider;

  private final Provider<AppHolder> holderProvider;

  /**
   * Supplies the ArticleWordSyncer, which becomes the fourth argument to providePresenter.
   */
  private final Provider<ArticleWordSyncer> dependencyProvider;

  public LoginPresenterFactory(LoginFragmentModule module,
      Provider<WxLoginPresenter> modelProvider, Provider<LoginFragment> fragmentProvider,
      Provider<AppHolder> holderProvider, Provider<ArticleWordSyncer> dependencyProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.fragmentProvider = fragmentProvider;
    this.holderProvider = holderProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public LoginPresenter get() {
    return createPresenter(module, modelProvider, fragmentProvider, holderProvider, dependencyProvider);
  }

  /**
   * Static counterpart to the constructor; it only stores the providers without calling them, so
   * no dependency is built until get runs.
   */
  public static LoginPresenterFactory create(LoginFragmentModule module,
      Provider<WxLoginPresenter> modelProvider, Provider<LoginFragment> fragmentProvider,
      Provider<AppHolder> holderProvider, Provider<ArticleWordSyncer> dependencyProvider) {
    return new LoginPresenterFactory(module, modelProvider, fragmentProvider, holderProvider, dependencyProvider);
  }

  public static LoginPresenter createPresenter(LoginFragmentModule module,
      Provider<WxLoginPresenter> modelProvider, Provider<LoginFragment> fragmentProvider,
      Provider<AppHolder> holderProvider, Provider<ArticleWordSyncer> dependencyProvider) {
    // Java evaluates arguments left to right, so modelProvider is queried first, then the
    // fragment, holder and syncer providers; an exception from one provider stops the later ones
    // from being queried.
    return proxyProvidePresenter(module, modelProvider.get(), fragmentProvider.get(), holderProvider.get(), dependencyProvider.get());
  }

  /**
   * Can be called directly with already resolved values, bypassing the providers; the module's
   * providePresenter still constructs the presenter and its result is still null-checked.
   */
  public static LoginPresenter proxyProvidePresenter(LoginFragmentModule instance,
      WxLoginPresenter model, LoginFragment fragment, AppHolder holder,
      ArticleWordSyncer articleWordSyncer) {
    return Preconditions.checkNotNull(instance.providePresenter(model, fragment, holder, articleWordSyncer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
