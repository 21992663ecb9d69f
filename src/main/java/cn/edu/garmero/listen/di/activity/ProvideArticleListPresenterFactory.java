/*
 * Turns ArticleListModule's presenter binding into a Factory. Each get() resolves four providers
 * in a fixed order: model, activity, holder, downloader. It then passes the values to the module's
 * provideArticleListPresenter and rejects a null result. provideInstance takes the same path with
 * the providers passed in, and create only stores them for later get() calls.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticleLogModel;
import cn.edu.garmero.listen.mvp.presenter2.ArticleListPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ArticleListActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideArticleListPresenterFactory implements Factory<ArticleListPresenter> {
  private final ArticleListModule module;

  /**
   * Gives the ArticleLogModel that the presenter is built on.
   */
  private final Provider<ArticleLogModel> modelProvider;

  private final Provider<ArticleListActivity> activityProvider;

  private final Provider<AppHolder> holderProvider;

  /**
   * Gives the ArticleDownloader, which the module passes to the presenter as its fourth argument,
   * named helper.
   */
  private final Provider<ArticleDownloader> helperProvider;

  public ProvideArticleListPresenterFactory(ArticleListModule module,
      Provider<ArticleLogModel> modelProvider, Provider<ArticleListActivity> activityProvider,
      Provider<AppHolder> holderProvider, Provider<ArticleDownloader> helperProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.activityProvider = activityProvider;
    this.holderProvider = holderProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public ArticleListPresenter get() {
    // Arguments are evaluated left to right, so if holderProvider throws, the model and activity
    // have already been resolved but helperProvider never runs.
    return providePresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get(), helperProvider.get());
  }

  public static ArticleListPresenter provideInstance(ArticleListModule module,
      Provider<ArticleLogModel> modelProvider, Provider<ArticleListActivity> activityProvider,
      Provider<AppHolder> holderProvider, Provider<ArticleDownloader> helperProvider) {
    // Same result as get(), but the providers are passed in, so no factory instance is needed.
    return providePresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get(), helperProvider.get());
  }

  public static ProvideArticleListPresenterFactory create(ArticleListModule module,
      Provider<ArticleLogModel> modelProvider, Provider<ArticleListActivity> activityProvider,
      Provider<AppHolder> holderProvider, Provider<ArticleDownloader> helperProvider) {
    return new ProvideArticleListPresenterFactory(module, modelProvider, activityProvider, holderProvider, helperProvider);
  }

  /**
   * The module builds a new presenter each time, so two calls with identical arguments yield two
   * different ArticleListPresenter objects.
   */
  public static ArticleListPresenter providePresenter(ArticleListModule instance,
      ArticleLogModel model, ArticleListActivity activity, AppHolder holder,
      ArticleDownloader helper) {
    return Preconditions.checkNotNull(instance.provideArticleListPresenter(model, activity, holder, helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
