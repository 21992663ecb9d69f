/*
 * Assigns a presenter to any ListenFragment. The static injectPresenter performs the write, and
 * the fragment-specific injectors in other packages call it because the protected presenter field
 * is reachable only from this package or subclasses; inject is a plain alias for it.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.base;

import cn.edu.garmero.listen.mvp.player.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragmentInjector<P extends BasePresenter> implements MembersInjector<ListenFragment<P>> {
  private final Provider<P> providerProvider;

  public BaseFragmentInjector(Provider<P> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static <P extends BasePresenter> MembersInjector<ListenFragment<P>> create(
      Provider<P> providerProvider) {
    return new BaseFragmentInjector<P>(providerProvider);
  }

  @Override
  public void injectMembers(ListenFragment<P> instance) {
    injectFragment(instance);
  }

  public void injectFragment(ListenFragment<P> instance) {
    // A provider get() happens on every injection, so the provider's scope decides whether
    // fragments share one presenter.
    injectPresenter(instance, providerProvider.get());
  }

  public static <P extends BasePresenter> void injectPresenter(ListenFragment<P> instance,
      P presenter) {
    instance.presenter = presenter;
  }

  public static <P extends BasePresenter> void inject(ListenFragment<P> instance, P presenter) {
    injectPresenter(instance, presenter);
  }
}
