/*
 * Dagger members injector for AlbumProvider: it holds a provider of AppHolder and, on each
 * injectMembers call, takes one instance from it and writes it straight into the provider's
 * package-visible appHolder field.
 */
package cn.edu.garmero.listen.provider;

import cn.edu.garmero.listen.bean.AppHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlbumMembersInjector implements MembersInjector<AlbumProvider> {
  private final Provider<AppHolder> appHolderProvider;

  public AlbumMembersInjector(Provider<AppHolder> appHolderProvider) {
    this.appHolderProvider = appHolderProvider;
  }

  public static MembersInjector<AlbumProvider> create(Provider<AppHolder> appHolderProvider) {
      return new AlbumMembersInjector(appHolderProvider);
  }

  @Override
  public void injectMembers(AlbumProvider instance) {
    injectAppHolder(instance, appHolderProvider.get());
  }

  public static void injectAppHolder(AlbumProvider instance, AppHolder appHolder) {
    instance.appHolder = appHolder;
  }
}
