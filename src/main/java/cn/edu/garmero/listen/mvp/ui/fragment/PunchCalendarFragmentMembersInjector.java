/*
 * Injects a PunchCalendarFragment: injectMembers calls injectFragment, which asks the provider for
 * a PunchCalendarPresenter and passes it to BaseFragmentInjector.injectPresenter, the method that
 * sets the fragment's presenter field.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import cn.edu.garmero.listen.mvp.presenter3.PunchCalendarPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PunchCalendarFragmentMembersInjector implements MembersInjector<PunchCalendarFragment> {
  private final Provider<PunchCalendarPresenter> providerProvider;

  public PunchCalendarFragmentMembersInjector(Provider<PunchCalendarPresenter> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<PunchCalendarFragment> create(
      Provider<PunchCalendarPresenter> providerProvider) {
    return new PunchCalendarFragmentMembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(PunchCalendarFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(PunchCalendarFragment instance) {
    // One provider get() per injection, so injecting the same fragment twice asks the provider
    // twice and replaces the earlier presenter.
    BaseFragmentInjector.injectPresenter(instance, providerProvider.get());
  }
}
