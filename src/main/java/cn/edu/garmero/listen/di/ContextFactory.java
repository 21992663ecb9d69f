/*
 * Returns the Context stored in AppModule with no providers involved, so every get or provide
 * yields the object the module was constructed with. If that object was null, checkNotNull throws
 * a NullPointerException on each request.
 */
package cn.edu.garmero.listen.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory{
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return provide();
  }

  public Context provide() {
    return provideInstance(module);
  }

  public static Context provideInstance(AppModule module) {
    return proxyContext(module);
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context proxyContext(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
