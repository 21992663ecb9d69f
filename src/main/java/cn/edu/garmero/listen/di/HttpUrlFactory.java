package cn.edu.garmero.listen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class HttpUrlFactory implements Factory<HttpUrl> {
  private final NetworkModule module;

  public HttpUrlFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpUrl get() {
    return provideInstance(module);
  }

  public static HttpUrl provideInstance(NetworkModule module) {
    return proxyHttpUrl(module);
  }

  public static HttpUrlFactory create(NetworkModule module) {
    return new HttpUrlFactory(module);
  }

  public static HttpUrl proxyHttpUrl(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.provideHttpUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
