package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import dagger.MembersInjector;

import javax.inject.Provider;

import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep3Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

/**
 * Step-3 injector: gives the fragment its presenter through BaseFragmentInjector.
 */
public final class IntensiveStep3Fragment_MembersInjector implements MembersInjector<IntensiveStep3Fragment> {
  private final Provider<IntensiveStep3Presenter> presenterProvider;

  public IntensiveStep3Fragment_MembersInjector(Provider<IntensiveStep3Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<IntensiveStep3Fragment> create(Provider<IntensiveStep3Presenter> presenterProvider) {
    return new IntensiveStep3Fragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(IntensiveStep3Fragment instance) {
    injectFragment(instance);
  }

  /**
   * The provider is asked again every time this runs; no presenter is cached here.
   */
  public void injectFragment(IntensiveStep3Fragment instance) {
    BaseFragmentInjector.injectPresenter(instance, presenterProvider.get());
  }
}
