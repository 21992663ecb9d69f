/*
 * Dagger members injector for the extensive-study activity. injectMembers forwards to
 * injectActivity, which takes a presenter from the provider and passes it to BaseActivityInjector
 * to store on the activity.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import cn.edu.garmero.listen.mvp.presenter2.ExtensiveStudyPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExtensiveStudyActivityMembersInjector
    implements MembersInjector<ExtensiveStudyActivity> {
  private final Provider<ExtensiveStudyPresenter> provider;

  @Override
  public void injectMembers(ExtensiveStudyActivity instance) {
    injectActivity(instance);
  }

  public ExtensiveStudyActivityMembersInjector(Provider<ExtensiveStudyPresenter> provider) {
    this.provider = provider;
  }

  public static MembersInjector<ExtensiveStudyActivity> create(
      Provider<ExtensiveStudyPresenter> provider) {
    return new ExtensiveStudyActivityMembersInjector(provider);
  }

  public void injectActivity(ExtensiveStudyActivity instance) {
    // provider.get() runs on each injection, so the provider's scoping decides whether activities
    // share a presenter.
    BaseActivityInjector.injectPresenter(instance, provider.get());
  }
}
