/*
 * Produces a Gson through AppModule.provideGson, which creates a new default Gson on every call.
 * The factory holds only the module and adds no caching of its own, and checkNotNull rejects a
 * null result.
 */
package cn.edu.garmero.listen.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory{
  private final AppModule module;

  public GsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return provide();
  }

  public Gson provide() {
    return provideInstance(module);
  }

  public static Gson provideInstance(AppModule module) {
    return proxyGson(module);
  }

  public static GsonFactory create(AppModule module) {
    return new GsonFactory(module);
  }

  public static Gson proxyGson(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
