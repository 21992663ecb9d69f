/*
 * Dagger members injector for IntensiveSubscribeItem0Fragment. It holds a presenter provider, and
 * on each inject call it fetches a presenter and passes it with the fragment to
 * BaseFragmentInjector.injectPresenter. create wraps a provider in a new injector. injectMembers
 * takes any Object and casts it, so passing any other type throws ClassCastException.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe;

import cn.edu.garmero.listen.mvp.intensivesubscribe.presenter.IntensiveSubscribeItem0Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntensiveSubscribeItem0FragmentMembersInjector implements MembersInjector {
  private final Provider<IntensiveSubscribeItem0Presenter> presenterProvider;

  public IntensiveSubscribeItem0FragmentMembersInjector(
      Provider<IntensiveSubscribeItem0Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<IntensiveSubscribeItem0Fragment> create(
      Provider<IntensiveSubscribeItem0Presenter> presenterProvider) {
    return new IntensiveSubscribeItem0FragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    inject((IntensiveSubscribeItem0Fragment) instance);
  }

  public void inject(IntensiveSubscribeItem0Fragment instance) {
    // The provider is asked again on every call, so whether fragments share a presenter depends on
    // that provider's scope.
    BaseFragmentInjector.injectPresenter(instance, presenterProvider.get());
  }
}
