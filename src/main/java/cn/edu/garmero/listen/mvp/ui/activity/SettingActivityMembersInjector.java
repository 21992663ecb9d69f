package cn.edu.garmero.listen.mvp.ui.activity;

import cn.edu.garmero.listen.mvp.presenter2.SettingPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;

import io.rx_cache2.internal.RxCache;

import javax.inject.Provider;

/**
 * Sets the presenter and the RxCache (used to clear the cache) on a SettingActivity.
 */
public final class SettingActivityMembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<SettingPresenter> presenterProvider;

  private final Provider<RxCache> rxCacheProvider;

  public SettingActivityMembersInjector(Provider<SettingPresenter> presenterProvider,
      Provider<RxCache> rxCacheProvider) {
    this.presenterProvider = presenterProvider;
    this.rxCacheProvider = rxCacheProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<SettingPresenter> presenterProvider, Provider<RxCache> rxCacheProvider) {
    return new SettingActivityMembersInjector(presenterProvider, rxCacheProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    BaseActivityInjector.injectPresenter(instance, presenterProvider.get());
    injectRxCache(instance, rxCacheProvider.get());
  }

  public static void injectRxCache(SettingActivity instance, RxCache rxCache) {
    instance.rxCache = rxCache;
  }
}
