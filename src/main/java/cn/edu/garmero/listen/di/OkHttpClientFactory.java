/*
 * Supplies OkHttpClient: get resolves the Interceptor from its provider and passes it to
 * NetworkModule.provideOkHttpClient, which sets the timeouts and retry option and adds the
 * interceptor. Each get call resolves the interceptor again and builds a new client.
 */
package cn.edu.garmero.listen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * Kept as a provider so the interceptor is fetched on each get call.
   */
  private final Provider<Interceptor> interceptorProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<Interceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, interceptorProvider);
  }

  public static OkHttpClient provideInstance(NetworkModule module, Provider<Interceptor> interceptorProvider) {
    return proxyOkHttpClient(module, interceptorProvider.get());
  }

  public static OkHttpClientFactory create(NetworkModule module, Provider<Interceptor> interceptorProvider) {
    return new OkHttpClientFactory(module, interceptorProvider);
  }

  public static OkHttpClient proxyOkHttpClient(NetworkModule instance, Interceptor interceptor) {
    // A null client from the module is turned into NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(interceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
