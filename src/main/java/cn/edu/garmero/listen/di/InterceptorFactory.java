/*
 * Supplies the logging Interceptor from NetworkModule.provideLogInterceptor. It has no
 * dependencies, so it holds only the module, and each get call builds a new interceptor.
 */
package cn.edu.garmero.listen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class InterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  public InterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return provideInstance(module);
  }

  public static Interceptor provideInstance(NetworkModule module) {
    return proxyInterceptor(module);
  }

  public static InterceptorFactory create(NetworkModule module) {
    return new InterceptorFactory(module);
  }

  public static Interceptor proxyInterceptor(NetworkModule instance) {
    // A null interceptor is rejected here with NullPointerException before it can reach the
    // OkHttpClient.
    return Preconditions.checkNotNull(
        instance.provideLogInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
