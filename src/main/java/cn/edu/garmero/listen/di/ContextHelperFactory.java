/*
 * Supplies CacheStorage: get resolves a Context from its provider and passes it through
 * proxyContextHelper to ContextModule.provideContextHelper. Each get call builds a new
 * CacheStorage; this class does no reuse within FragmentScope itself.
 */
package cn.edu.garmero.listen.di;

import android.content.Context;

import cn.edu.garmero.listen.cache.CacheStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextHelperFactory implements Factory<CacheStorage> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  public ContextHelperFactory(ContextModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheStorage get() {
    return provideInstance(module, contextProvider);
  }

  public static CacheStorage provideInstance(ContextModule module,
      Provider<Context> contextProvider) {
    return proxyContextHelper(module, contextProvider.get());
  }

  public static ContextHelperFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextHelperFactory(module, contextProvider);
  }

  public static CacheStorage proxyContextHelper(ContextModule instance,
      Context context) {
    // Rejects a null result from the module with a NullPointerException carrying this message, so
    // callers of this path never receive a null CacheStorage.
    return Preconditions.checkNotNull(
        instance.provideContextHelper(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
