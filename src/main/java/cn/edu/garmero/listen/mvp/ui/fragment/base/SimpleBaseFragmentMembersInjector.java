/*
 * Injects the presenter into a BaseFragment of presenter type P: injectMembers forwards to
 * injectFragment, which takes a P from the provider and passes it to
 * BaseFragmentInjector.injectPresenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.base;

import cn.edu.garmero.listen.mvp.player.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpleBaseFragmentMembersInjector<P extends BasePresenter> implements MembersInjector<BaseFragment<P>> {
  private final Provider<P> providerProvider;

  public SimpleBaseFragmentMembersInjector(Provider<P> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static <P extends BasePresenter> MembersInjector<BaseFragment<P>> create(
      Provider<P> providerProvider) {
    return new SimpleBaseFragmentMembersInjector<P>(providerProvider);
  }

  @Override
  public void injectMembers(BaseFragment<P> instance) {
    injectFragment(instance);
  }

  public void injectFragment(BaseFragment<P> instance) {
    // The provider is queried once per injection, so each injected fragment receives whatever
    // instance its scope yields.
    BaseFragmentInjector.injectPresenter(instance, providerProvider.get());
  }
}
