/*
 * Injects the presenter into ExtensiveWordListFragment for Dagger. It takes a fresh instance from
 * the provider on each call and stores it through BaseFragmentInjector.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.extensive;

import cn.edu.garmero.listen.mvp.presenter2.ExtensiveWordListPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements the raw MembersInjector type, so injectMembers accepts any Object and relies on a
 * cast.
 */
public final class ExtensiveWordListFragment_MembersInjector implements MembersInjector {
  private final Provider<ExtensiveWordListPresenter> presenterProvider;

  public ExtensiveWordListFragment_MembersInjector(
      Provider<ExtensiveWordListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // Throws ClassCastException if the instance is not an ExtensiveWordListFragment.
    injectPresenter((ExtensiveWordListFragment) instance);
  }

  /**
   * Factory that returns the raw-typed injector under its generic interface.
   */
  public static MembersInjector<ExtensiveWordListFragment> create(
      Provider<ExtensiveWordListPresenter> presenterProvider) {
    return new ExtensiveWordListFragment_MembersInjector(presenterProvider);
  }

  public void injectPresenter(ExtensiveWordListFragment instance) {
    // Calls get() on the provider on each injection, so what the fragment receives depends on the
    // provider's scoping.
    BaseFragmentInjector.injectPresenter(instance, presenterProvider.get());
  }
}
