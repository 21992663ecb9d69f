/*
 * Wraps ArticleListModule's activity binding as a Factory. get and provideInstance both delegate
 * to the static provideArticleListActivity, which returns the activity held by the module.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.ArticleListActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideArticleListActivityFactory implements Factory<ArticleListActivity> {
  private final ArticleListModule module;

  public ProvideArticleListActivityFactory(ArticleListModule module) {
    this.module = module;
  }

  @Override
  public ArticleListActivity get() {
    return provideArticleListActivity(module);
  }

  public static ArticleListActivity provideInstance(ArticleListModule module) {
    return provideArticleListActivity(module);
  }

  public static ProvideArticleListActivityFactory create(ArticleListModule module) {
    return new ProvideArticleListActivityFactory(module);
  }

  public static ArticleListActivity provideArticleListActivity(ArticleListModule instance) {
    // A null activity held by the module leads to a NullPointerException with this message, not a
    // null return.
    return Preconditions.checkNotNull(instance.provideArticleListActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
