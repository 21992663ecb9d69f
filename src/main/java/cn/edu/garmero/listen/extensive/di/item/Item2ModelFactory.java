/*
 * Dagger Factory for the MineModel binding of ExtensiveListeningItem2Module. get() passes the
 * module and two providers to the static provideItem2Model. That method reads an AppHolder and an
 * ArticleDownloader from the providers and calls proxyProvideItem2Model. The proxy asks the module
 * for the model and rejects a null result with checkNotNull.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.MineModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Item2ModelFactory implements Factory<MineModel> {
  private final ExtensiveListeningItem2Module module;

  private final Provider<AppHolder> holderProvider;

  /**
   * Supplies the ArticleDownloader that the module's provideItem2Model takes as its second
   * argument; the field name differs from the module's parameter name, but the type is what ties
   * them.
   */
  private final Provider<ArticleDownloader> dataSourceProvider;

  public Item2ModelFactory(
      ExtensiveListeningItem2Module module,
      Provider<AppHolder> holderProvider,
      Provider<ArticleDownloader> dataSourceProvider) {

    this.module = module;
    this.holderProvider = holderProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public MineModel get() {
    return provideItem2Model(module, holderProvider, dataSourceProvider);
  }

  public static MineModel provideItem2Model(
      ExtensiveListeningItem2Module module,
      Provider<AppHolder> holderProvider,
      Provider<ArticleDownloader> dataSourceProvider) {
    // Java evaluates arguments left to right, so the holder is fetched before the downloader, both
    // on each call. A provider that throws stops the build before the module is reached.
    return proxyProvideItem2Model(module, holderProvider.get(), dataSourceProvider.get());
  }

  public static Item2ModelFactory create(
      ExtensiveListeningItem2Module module,
      Provider<AppHolder> holderProvider,
      Provider<ArticleDownloader> dataSourceProvider) {
    return new Item2ModelFactory(module, holderProvider, dataSourceProvider);
  }

  public static MineModel proxyProvideItem2Model(
      ExtensiveListeningItem2Module instance, AppHolder holder, ArticleDownloader dataSource) {
    return Preconditions.checkNotNull(
        instance.provideItem2Model(holder, dataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
