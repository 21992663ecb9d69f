/*
 * Builds an ExtensiveDownloadPresenter from an ArticleCacheModel, the ExtensiveDownloadActivity
 * and the AppHolder. get forwards the stored module and providers to the static provideInstance.
 * That method resolves each provider and passes the values to the module's provide method through
 * a null check.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ArticleCacheModel;
import cn.edu.garmero.listen.mvp.presenter2.ExtensiveDownloadPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ExtensiveDownloadActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveDownloadPresenterFactory implements Factory<ExtensiveDownloadPresenter> {
  private final ExtensiveDownloadModule module;
  /**
   * Yields the ArticleCacheModel that is passed to the module as its first argument.
   */
  private final Provider<ArticleCacheModel> presenterProvider;
  private final Provider<ExtensiveDownloadActivity> activityProvider;
  private final Provider<AppHolder> holderProvider;

  public ExtensiveDownloadPresenterFactory(ExtensiveDownloadModule module, Provider<ArticleCacheModel> presenterProvider, Provider<ExtensiveDownloadActivity> activityProvider, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
    this.activityProvider = activityProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public ExtensiveDownloadPresenter get() {
    return provideInstance(module, presenterProvider, activityProvider, holderProvider);
  }

  public static ExtensiveDownloadPresenter provideInstance(ExtensiveDownloadModule module, Provider<ArticleCacheModel> presenterProvider, Provider<ExtensiveDownloadActivity> activityProvider, Provider<AppHolder> holderProvider) {
    // Java evaluates arguments left to right, so the model, activity and holder providers are each
    // called once, in that order, on every request. No result is kept in this class.
    return proxyProvideExtensiveDownloadPresenter(module, presenterProvider.get(), activityProvider.get(), holderProvider.get());
  }

  public static ExtensiveDownloadPresenterFactory create(ExtensiveDownloadModule module, Provider<ArticleCacheModel> presenterProvider, Provider<ExtensiveDownloadActivity> activityProvider, Provider<AppHolder> holderProvider) {
    return new ExtensiveDownloadPresenterFactory(module, presenterProvider, activityProvider, holderProvider);
  }

  /**
   * A null presenter from the module triggers a NullPointerException carrying the message below.
   */
  public static ExtensiveDownloadPresenter proxyProvideExtensiveDownloadPresenter(ExtensiveDownloadModule module, ArticleCacheModel model, ExtensiveDownloadActivity activity, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideExtensiveDownloadPresenter(model, activity, holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
