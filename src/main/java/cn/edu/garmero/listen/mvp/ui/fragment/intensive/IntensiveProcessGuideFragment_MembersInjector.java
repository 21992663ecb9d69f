/*
 * Gives an IntensiveProcessGuideFragment its presenter through the Dagger MembersInjector
 * contract. create wraps a presenter provider, and injectMembers forwards to injectFragment, which
 * takes one presenter and passes it, with the fragment, to BaseFragmentInjector.injectPresenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import dagger.MembersInjector;

import javax.inject.Provider;

import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveProcessGuidePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

public final class IntensiveProcessGuideFragment_MembersInjector implements MembersInjector<IntensiveProcessGuideFragment> {
  private final Provider<IntensiveProcessGuidePresenter> presenterProvider;

  public IntensiveProcessGuideFragment_MembersInjector(Provider<IntensiveProcessGuidePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<IntensiveProcessGuideFragment> create(Provider<IntensiveProcessGuidePresenter> presenterProvider) {
    return new IntensiveProcessGuideFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(IntensiveProcessGuideFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(IntensiveProcessGuideFragment instance) {
    // The provider is asked on every injection, so whether fragments share a presenter depends on
    // how the provider is scoped.
    BaseFragmentInjector.injectPresenter(instance, presenterProvider.get());
  }
}
