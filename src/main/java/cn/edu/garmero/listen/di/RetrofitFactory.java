/*
 * Supplies Retrofit: get resolves the OkHttpClient and the base HttpUrl from their providers and
 * passes both to NetworkModule.provideRetrofit. That method adds the RxJava call adapter and the
 * converters. Each get call resolves both providers again and returns a new Retrofit instance.
 */
package cn.edu.garmero.listen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<HttpUrl> urlProvider;

  public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, clientProvider, urlProvider);
  }

  public static Retrofit provideInstance(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<HttpUrl> urlProvider) {
    // Java's left-to-right argument evaluation means the client provider is called before the URL
    // provider.
    return proxyRetrofit(module, clientProvider.get(), urlProvider.get());
  }

  public static RetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<HttpUrl> urlProvider) {
    return new RetrofitFactory(module, clientProvider, urlProvider);
  }

  public static Retrofit proxyRetrofit(NetworkModule instance, OkHttpClient client, HttpUrl url) {
    // Rejects a null Retrofit with NullPointerException and this message.
    return Preconditions.checkNotNull(
        instance.provideRetrofit(client, url),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
