/*
 * Builds an ArticleWordSyncer from an AppHolder and a DataCleaner through
 * ServiceModule.provideEventDispatcher. References are only stored at construction. get and
 * provide go through provideInstance, which resolves the AppHolder before the DataCleaner and
 * passes both to proxyEventDispatcher for a null check.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.data2.DataCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventDispatcherFactory implements Factory {
  private final ServiceModule module;

  private final Provider<AppHolder> holderProvider;

  private final Provider<DataCleaner> dataCleanerProvider;

  public EventDispatcherFactory(ServiceModule module,
                                Provider<AppHolder> holderProvider,
                                Provider<DataCleaner> dataCleanerProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
    this.dataCleanerProvider = dataCleanerProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public ArticleWordSyncer provide() {
    return provideInstance(module, holderProvider, dataCleanerProvider);
  }

  public static ArticleWordSyncer provideInstance(ServiceModule module,
      Provider<AppHolder> holderProvider, Provider<DataCleaner> dataCleanerProvider) {
    // AppHolder itself takes a DataCleaner, so resolving the holder first can already request one.
    // Whether the DataCleaner returned next is the same object depends on how that provider is
    // scoped.
    return proxyEventDispatcher(module, holderProvider.get(), dataCleanerProvider.get());
  }

  public static EventDispatcherFactory create(ServiceModule module,
      Provider<AppHolder> holderProvider, Provider<DataCleaner> dataCleanerProvider) {
    return new EventDispatcherFactory(module, holderProvider, dataCleanerProvider);
  }

  public static ArticleWordSyncer proxyEventDispatcher(ServiceModule instance,
      AppHolder holder, DataCleaner dataCleaner) {
    return Preconditions.checkNotNull(instance.provideEventDispatcher(holder, dataCleaner), "Cannot return null from a non-@Nullable @Provides method");
  }
}
