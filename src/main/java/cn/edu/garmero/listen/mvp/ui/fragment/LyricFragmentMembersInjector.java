/*
 * Gives a LyricFragment its LyricPresenter when Dagger injects members; injectMembers delegates to
 * injectFragment, which fetches from the provider and writes through BaseFragmentInjector.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import cn.edu.garmero.listen.mvp.presenter3.LyricPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LyricFragmentMembersInjector implements MembersInjector<LyricFragment> {
  private final Provider<LyricPresenter> providerProvider;

  public LyricFragmentMembersInjector(Provider<LyricPresenter> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<LyricFragment> create(
      Provider<LyricPresenter> providerProvider) {
    return new LyricFragmentMembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(LyricFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(LyricFragment instance) {
    // The write goes through the static helper in the base package, where ListenFragment's
    // protected presenter field can be assigned.
    BaseFragmentInjector.injectPresenter(instance, providerProvider.get());
  }
}
