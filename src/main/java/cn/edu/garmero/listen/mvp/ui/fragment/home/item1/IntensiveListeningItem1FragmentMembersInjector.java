/*
 * Supplies an IntensiveListeningItem1Fragment with its presenter. The constructor or create stores
 * a Provider, and each injectMembers call passes through injectFragment, which asks that provider
 * for a presenter and hands it to BaseFragmentInjector.injectPresenter together with the fragment.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item1;

import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningItem1Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntensiveListeningItem1FragmentMembersInjector implements MembersInjector<IntensiveListeningItem1Fragment> {
  /**
   * Queried on every injection rather than at construction, so each injectFragment call receives
   * whatever the provider returns at that moment.
   */
  private final Provider<IntensiveListeningItem1Presenter> presenterProvider;

  public IntensiveListeningItem1FragmentMembersInjector(
      Provider<IntensiveListeningItem1Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<IntensiveListeningItem1Fragment> create(
      Provider<IntensiveListeningItem1Presenter> presenterProvider) {
    return new IntensiveListeningItem1FragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(IntensiveListeningItem1Fragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(IntensiveListeningItem1Fragment instance) {
    BaseFragmentInjector.injectPresenter(instance, presenterProvider.get());
  }
}
