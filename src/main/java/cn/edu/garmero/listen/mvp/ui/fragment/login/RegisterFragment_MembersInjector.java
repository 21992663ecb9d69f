/*
 * Injects a RegisterPresenter into a RegisterFragment. The provider given to the constructor or to
 * create is kept. Each injectMembers call takes one presenter from it and passes it, with the
 * fragment, to BaseFragmentInjector.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import cn.edu.garmero.listen.mvp.presenter.impl.login.RegisterPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

public final class RegisterFragment_MembersInjector implements MembersInjector<RegisterFragment> {
  private final Provider<RegisterPresenter> pProvider;

  public RegisterFragment_MembersInjector(Provider<RegisterPresenter> pProvider) {
    this.pProvider = pProvider;
  }

  public static MembersInjector<RegisterFragment> create(Provider<RegisterPresenter> pProvider) {
    return new RegisterFragment_MembersInjector(pProvider);
  }

  @Override
  public void injectMembers(RegisterFragment instance) {
    // get runs on every call, so the provider's scope decides whether presenters are shared.
    BaseFragmentInjector.injectPresenter(instance, pProvider.get());
  }
}
