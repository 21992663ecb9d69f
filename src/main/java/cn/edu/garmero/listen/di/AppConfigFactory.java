/*
 * Produces AppPreferences by resolving a Context and passing it to AppModule.provideAppConfig,
 * which constructs a new AppPreferences around that Context on every call. create and the
 * constructor just store the module and the provider. get and provide resolve the Context each
 * time, and checkNotNull rejects a null result with a NullPointerException.
 */
package cn.edu.garmero.listen.di;

import android.content.Context;

import cn.edu.garmero.listen.app.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigFactory implements Factory {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppConfigFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public AppPreferences provide() {
    return provideInstance(module, contextProvider);
  }

  public static AppPreferences provideInstance(AppModule module, Provider<Context> contextProvider) {
    return proxyAppConfig(module, contextProvider.get());
  }

  public static AppConfigFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppConfigFactory(module, contextProvider);
  }

  /**
   * Takes the Context directly and skips the provider.
   */
  public static AppPreferences proxyAppConfig(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideAppConfig(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
