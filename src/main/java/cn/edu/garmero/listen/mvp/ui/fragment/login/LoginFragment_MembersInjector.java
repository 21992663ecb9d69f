/*
 * Injects a LoginPresenter into a LoginFragment. The provider given to the constructor or to
 * create is kept. Each injectMembers call takes one presenter from it and hands it, with the
 * fragment, to BaseFragmentInjector.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import cn.edu.garmero.listen.mvp.presenter.impl.login.LoginPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<LoginPresenter> pProvider;

  public LoginFragment_MembersInjector(Provider<LoginPresenter> pProvider) {
    this.pProvider = pProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<LoginPresenter> pProvider) {
    return new LoginFragment_MembersInjector(pProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // get is called on every injection, so the provider's scope decides whether each fragment gets
    // a fresh presenter.
    BaseFragmentInjector.injectPresenter(instance, pProvider.get());
  }
}
