/*
 * Injects an IntensiveStep4Presenter into an IntensiveStep4Fragment by way of
 * BaseFragmentInjector.injectPresenter. The static create factory and the public constructor build
 * the same injector around one provider.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import dagger.MembersInjector;

import javax.inject.Provider;

import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep4Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

public final class IntensiveStep4Fragment_MembersInjector implements MembersInjector<IntensiveStep4Fragment> {
  private final Provider<IntensiveStep4Presenter> presenterProvider;

  public IntensiveStep4Fragment_MembersInjector(Provider<IntensiveStep4Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<IntensiveStep4Fragment> create(Provider<IntensiveStep4Presenter> presenterProvider) {
    return new IntensiveStep4Fragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(IntensiveStep4Fragment instance) {
    // injectFragment is public, so callers holding this concrete type can inject directly; both
    // entry points do the same single presenter lookup.
    injectFragment(instance);
  }

  public void injectFragment(IntensiveStep4Fragment instance) {
    BaseFragmentInjector.injectPresenter(instance, presenterProvider.get());
  }
}
