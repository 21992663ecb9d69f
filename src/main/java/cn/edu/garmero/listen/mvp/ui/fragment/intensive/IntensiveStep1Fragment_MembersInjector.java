/*
 * Injects an IntensiveStep1Fragment with an IntensiveStep1Presenter. The provider given to create
 * or to the constructor is stored once, and each injectMembers call goes through injectFragment to
 * BaseFragmentInjector.injectPresenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import dagger.MembersInjector;

import javax.inject.Provider;

import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep1Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

public final class IntensiveStep1Fragment_MembersInjector implements MembersInjector<IntensiveStep1Fragment> {
  private final Provider<IntensiveStep1Presenter> presenterProvider;

  public IntensiveStep1Fragment_MembersInjector(Provider<IntensiveStep1Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<IntensiveStep1Fragment> create(Provider<IntensiveStep1Presenter> presenterProvider) {
    return new IntensiveStep1Fragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(IntensiveStep1Fragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(IntensiveStep1Fragment instance) {
    // get is called once per injection, so injecting the same fragment twice asks the provider
    // again, and the provider's scope decides whether the same presenter comes back.
    BaseFragmentInjector.injectPresenter(instance, presenterProvider.get());
  }
}
