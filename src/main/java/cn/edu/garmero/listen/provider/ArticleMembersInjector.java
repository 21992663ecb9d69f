/*
 * Dagger members injector for ArticleProvider that stores one provider of AppHolder and, each time
 * injectMembers runs, takes an instance from it and assigns it directly to the provider's
 * package-visible appHolder field.
 */
package cn.edu.garmero.listen.provider;

import cn.edu.garmero.listen.bean.AppHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleMembersInjector implements MembersInjector<ArticleProvider> {
  private final Provider<AppHolder> appHolderProvider;

  public ArticleMembersInjector(Provider<AppHolder> appHolderProvider) {
    this.appHolderProvider = appHolderProvider;
  }

  public static MembersInjector<ArticleProvider> create(Provider<AppHolder> appHolderProvider) {
      return new ArticleMembersInjector(appHolderProvider);
  }

  @Override
  public void injectMembers(ArticleProvider instance) {
    injectAppHolder(instance, appHolderProvider.get());
  }

  public static void injectAppHolder(ArticleProvider instance, AppHolder appHolder) {
    instance.appHolder = appHolder;
  }
}
