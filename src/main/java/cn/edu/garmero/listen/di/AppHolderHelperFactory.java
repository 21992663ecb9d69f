/*
 * Supplies ArticleDownloader instances by taking an AppHolder from its provider and handing it to
 * AppHolderModule.provideAppHolderHelper. get delegates to the static provideInstance, which
 * resolves the provider and calls proxyAppHolderHelper. The static methods can therefore build a
 * downloader without a factory instance, given a module and an AppHolder.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppHolderHelperFactory implements Factory<ArticleDownloader> {
  private final AppHolderModule module;

  private final Provider<AppHolder> appHolderProvider;

  public AppHolderHelperFactory(AppHolderModule module, Provider<AppHolder> appHolderProvider) {
    this.module = module;
    this.appHolderProvider = appHolderProvider;
  }

  @Override
  public ArticleDownloader get() {
    return provideInstance(module, appHolderProvider);
  }

  public static ArticleDownloader provideInstance(AppHolderModule module,
      Provider<AppHolder> appHolderProvider) {
    return proxyAppHolderHelper(module, appHolderProvider.get());
  }

  public static AppHolderHelperFactory create(AppHolderModule module,
      Provider<AppHolder> appHolderProvider) {
    return new AppHolderHelperFactory(module, appHolderProvider);
  }

  public static ArticleDownloader proxyAppHolderHelper(AppHolderModule instance,
      AppHolder appHolder) {
    // A null from the module method makes checkNotNull throw NullPointerException with this
    // message, so null is never passed on as a downloader.
    return Preconditions.checkNotNull(
        instance.provideAppHolderHelper(appHolder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
