/*
 * Injects a LoginWXPresenter into a LoginWXFragment. The provider passed to the constructor or to
 * create is kept. Each injectMembers call takes a presenter from it and hands it to
 * BaseFragmentInjector with the fragment.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import cn.edu.garmero.listen.mvp.presenter.impl.login.LoginWXPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

public final class LoginWXFragment_MembersInjector implements MembersInjector<LoginWXFragment> {
  private final Provider<LoginWXPresenter> pProvider;

  public LoginWXFragment_MembersInjector(Provider<LoginWXPresenter> pProvider) {
    this.pProvider = pProvider;
  }

  public static MembersInjector<LoginWXFragment> create(Provider<LoginWXPresenter> pProvider) {
    return new LoginWXFragment_MembersInjector(pProvider);
  }

  @Override
  public void injectMembers(LoginWXFragment instance) {
    // A new get call is made per injection, so sharing of presenters depends on the provider's
    // scope.
    BaseFragmentInjector.injectPresenter(instance, pProvider.get());
  }
}
