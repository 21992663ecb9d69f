/*
 * Produces ApiService by resolving a Retrofit from its provider and passing it to
 * ApiModule.provideApiService through proxyApiService. Building the factory with create or the
 * constructor only stores references. The Retrofit is requested on each get or provide call, and a
 * null service makes checkNotNull throw a NullPointerException.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.api.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public ApiService provide() {
    return provideInstance(module, retrofitProvider);
  }

  public static ApiService provideInstance(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return proxyApiService(module, retrofitProvider.get());
  }

  public static ApiServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  /**
   * Lets a caller that already holds a Retrofit build the service without the provider.
   */
  public static ApiService proxyApiService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
