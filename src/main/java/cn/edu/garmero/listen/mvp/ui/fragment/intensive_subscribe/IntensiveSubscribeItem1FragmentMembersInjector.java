/*
 * Dagger members injector for IntensiveSubscribeItem1Fragment. It keeps a presenter provider, and
 * each inject call takes a presenter from it and passes it with the fragment to
 * BaseFragmentInjector.injectPresenter. create wraps a provider in a new injector. injectMembers
 * casts its Object argument, so any other type throws ClassCastException.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe;

import cn.edu.garmero.listen.mvp.intensivesubscribe.presenter.IntensiveSubscribeItem1Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntensiveSubscribeItem1FragmentMembersInjector implements MembersInjector {
  private final Provider<IntensiveSubscribeItem1Presenter> presenterProvider;

  public IntensiveSubscribeItem1FragmentMembersInjector(
      Provider<IntensiveSubscribeItem1Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<IntensiveSubscribeItem1Fragment> create(
      Provider<IntensiveSubscribeItem1Presenter> presenterProvider) {
    return new IntensiveSubscribeItem1FragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    inject((IntensiveSubscribeItem1Fragment) instance);
  }

  public void inject(IntensiveSubscribeItem1Fragment instance) {
    // A fresh get() happens on every call, so whether presenters are shared is decided by the
    // provider's scope.
    BaseFragmentInjector.injectPresenter(instance, presenterProvider.get());
  }
}
