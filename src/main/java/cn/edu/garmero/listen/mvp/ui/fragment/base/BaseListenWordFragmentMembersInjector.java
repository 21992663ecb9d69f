/*
 * Injects the presenter into a BaseListenWordFragment of any presenter type P: injectMembers calls
 * injectFragment, which gets a P from the provider and hands it to
 * BaseFragmentInjector.injectPresenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.base;

import cn.edu.garmero.listen.mvp.player.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseListenWordFragmentMembersInjector<P extends BasePresenter>
    implements MembersInjector<BaseListenWordFragment<P>> {
  private final Provider<P> providerProvider;

  public BaseListenWordFragmentMembersInjector(Provider<P> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static <P extends BasePresenter> MembersInjector<BaseListenWordFragment<P>> create(
      Provider<P> providerProvider) {
    return new BaseListenWordFragmentMembersInjector<P>(providerProvider);
  }

  @Override
  public void injectMembers(BaseListenWordFragment<P> instance) {
    injectFragment(instance);
  }

  public void injectFragment(BaseListenWordFragment<P> instance) {
    // Subclass instances are accepted too, since the presenter field is inherited from
    // ListenFragment.
    BaseFragmentInjector.injectPresenter(instance, providerProvider.get());
  }
}
