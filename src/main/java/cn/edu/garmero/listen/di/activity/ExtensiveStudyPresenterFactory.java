/*
 * Produces a WordListTabModel for injection. It takes an AppHolder and an ArticleDownloader, each
 * pulled from its provider, and passes them to ExtensiveStudyModule.provideWordListTabModel, which
 * constructs a new model from them. get routes through the static provideInstance to that
 * null-checked call.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.WordListTabModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveStudyPresenterFactory implements Factory<WordListTabModel> {
  private final ExtensiveStudyModule module;
  private final Provider<AppHolder> holderProvider;
  private final Provider<ArticleDownloader> downloaderProvider;

  public ExtensiveStudyPresenterFactory(ExtensiveStudyModule module, Provider<AppHolder> holderProvider, Provider<ArticleDownloader> downloaderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public WordListTabModel get() {
    return provideInstance(module, holderProvider, downloaderProvider);
  }

  /**
   * Pulls the holder before the downloader, with one fresh get() each, and stores no result.
   * Repeated calls therefore reach the module every time.
   */
  public static WordListTabModel provideInstance(ExtensiveStudyModule module, Provider<AppHolder> holderProvider, Provider<ArticleDownloader> downloaderProvider) {
    return proxyProvideWordListTabModel(module, holderProvider.get(), downloaderProvider.get());
  }

  public static ExtensiveStudyPresenterFactory create(ExtensiveStudyModule module, Provider<AppHolder> holderProvider, Provider<ArticleDownloader> downloaderProvider) {
    return new ExtensiveStudyPresenterFactory(module, holderProvider, downloaderProvider);
  }

  /**
   * The module builds the model with new, which never yields null, so with the module as shown
   * this check always passes. The holder and downloader themselves are not checked here.
   */
  public static WordListTabModel proxyProvideWordListTabModel(ExtensiveStudyModule module, AppHolder holder, ArticleDownloader downloader) {
    return Preconditions.checkNotNull(
        module.provideWordListTabModel(holder, downloader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
