/*
 * Supplies the presenter to a LoginBaseFragment of any presenter type. The provider is kept at
 * construction, read once on each injectMembers call, and the result is passed to
 * BaseFragmentInjector.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

public final class LoginBaseFragment_MembersInjector<P extends BasePresenter> implements MembersInjector<LoginBaseFragment<P>> {
  private final Provider<P> pProvider;

  public LoginBaseFragment_MembersInjector(Provider<P> pProvider) {
    this.pProvider = pProvider;
  }

  public static <P extends BasePresenter> MembersInjector<LoginBaseFragment<P>> create(
      Provider<P> pProvider) {
    return new LoginBaseFragment_MembersInjector<P>(pProvider);
  }

  @Override
  public void injectMembers(LoginBaseFragment<P> instance) {
    // Because each injection calls get again, whether fragments share one presenter depends on how
    // the provider is scoped.
    BaseFragmentInjector.injectPresenter(instance, pProvider.get());
  }
}
