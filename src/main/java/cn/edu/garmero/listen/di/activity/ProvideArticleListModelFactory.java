/*
 * Turns ArticleListModule's model binding into a Factory of ArticleLogModel. Each get() takes an
 * AppHolder from holderProvider and asks the module for a model built from it. A null result is
 * rejected with a NullPointerException.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ArticleLogModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideArticleListModelFactory implements Factory<ArticleLogModel> {
  private final ArticleListModule module;

  private final Provider<AppHolder> holderProvider;

  public ProvideArticleListModelFactory(ArticleListModule module,
      Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public ArticleLogModel get() {
    // The module creates a new ArticleLogModel on every call, so repeated get() calls do not share
    // a model unless the caller caches them.
    return provideArticleListModel(module, holderProvider.get());
  }

  public static ArticleLogModel provideInstance(ArticleListModule module,
      Provider<AppHolder> holderProvider) {
    // Same result as get(), but the providers are passed in, so no factory instance is needed.
    return provideArticleListModel(module, holderProvider.get());
  }

  public static ProvideArticleListModelFactory create(ArticleListModule module,
      Provider<AppHolder> holderProvider) {
    return new ProvideArticleListModelFactory(module, holderProvider);
  }

  public static ArticleLogModel provideArticleListModel(ArticleListModule instance,
      AppHolder holder) {
    return Preconditions.checkNotNull(instance.provideArticleListModel(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
