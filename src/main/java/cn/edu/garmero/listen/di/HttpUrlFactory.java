/*
 * Supplies the server base HttpUrl: get takes a Context from its provider and calls
 * NetworkModule.provideHttpUrl, which reads the configured base address and parses it.
 */
package cn.edu.garmero.listen.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

public final class HttpUrlFactory implements Factory<HttpUrl> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public HttpUrlFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpUrl get() {
    return provideInstance(module, contextProvider);
  }

  public static HttpUrl provideInstance(NetworkModule module, Provider<Context> contextProvider) {
    return proxyHttpUrl(module, contextProvider.get());
  }

  public static HttpUrlFactory create(NetworkModule module, Provider<Context> contextProvider) {
    return new HttpUrlFactory(module, contextProvider);
  }

  public static HttpUrl proxyHttpUrl(NetworkModule instance, Context context) {
    // HttpUrl.parse returns null for a string it cannot parse, so a malformed address fails here
    // with NullPointerException and this message, not later inside Retrofit.
    return Preconditions.checkNotNull(
        instance.provideHttpUrl(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
