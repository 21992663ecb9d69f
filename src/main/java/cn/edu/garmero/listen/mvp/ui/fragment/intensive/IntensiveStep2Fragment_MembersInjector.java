/*
 * Binds an IntensiveStep2Presenter into an IntensiveStep2Fragment. injectMembers, the
 * MembersInjector entry point, delegates to injectFragment, which fetches the presenter from the
 * stored provider and passes both to BaseFragmentInjector.injectPresenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import dagger.MembersInjector;

import javax.inject.Provider;

import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep2Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

public final class IntensiveStep2Fragment_MembersInjector implements MembersInjector<IntensiveStep2Fragment> {
  /**
   * Set once in the constructor and never replaced, so every injection reads from the same
   * provider.
   */
  private final Provider<IntensiveStep2Presenter> presenterProvider;

  public IntensiveStep2Fragment_MembersInjector(Provider<IntensiveStep2Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<IntensiveStep2Fragment> create(Provider<IntensiveStep2Presenter> presenterProvider) {
    return new IntensiveStep2Fragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(IntensiveStep2Fragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(IntensiveStep2Fragment instance) {
    BaseFragmentInjector.injectPresenter(instance, presenterProvider.get());
  }
}
