/*
 * Dagger members injector that writes a presenter taken from a Provider into the presenter field
 * of a BasePresenterActivity. create wraps the provider, and injectMembers asks it for one
 * presenter per call and hands that presenter to injectPresenter. inject performs the same field
 * write for callers that already hold a presenter.
 */
package cn.edu.garmero.listen.mvp.ui.activity.base;

import cn.edu.garmero.listen.mvp.player.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Activity 版的 BaseFragmentInjector：把 presenter 写进 BasePresenterActivity 的 presenter 字段。
 */
public final class BaseActivityInjector<P extends BasePresenter> implements MembersInjector<BasePresenterActivity<P>> {
  /**
   * Asked once on each injectMembers call, so each injection gets whatever instance the provider
   * returns at that moment.
   */
  private final Provider<P> presenterProvider;

  public BaseActivityInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <P extends BasePresenter> MembersInjector<BasePresenterActivity<P>> create(
      Provider<P> presenterProvider) {
    return new BaseActivityInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(BasePresenterActivity<P> instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static <P extends BasePresenter> void injectPresenter(BasePresenterActivity<P> instance,
      P presenter) {
    instance.presenter = presenter;
  }

  public static <P extends BasePresenter> void inject(BasePresenterActivity<P> instance,
      P presenter) {
    instance.presenter = presenter;
  }
}
