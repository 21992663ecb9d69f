/*
 * Builds the HTTP stack in dependency order. The qualified logging Interceptor feeds the
 * OkHttpClient, and that client plus the base HttpUrl feed Retrofit. The private builders hold all
 * the settings, and the provides methods only pass in fresh builders.
 */
package cn.edu.garmero.listen.di;

import android.content.Context;

import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.config.qualifier.ConfigName;
import cn.edu.garmero.listen.config.scope.FragmentScope;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * 网络相关的包..
 */
@dagger.Module
public class NetworkModule {
  private final String logInterceptorQualifier = "LOG_INTERCEPTOR_QULIFIER";
  /**
   * Used for both the connect and the read timeout, in seconds.
   */
  private static final int TIMEOUT_SECONDS = 10;

  @FragmentScope
  @Provides
  HttpUrl provideHttpUrl(Context context) {
    // 服务器地址来自设置（字符串资源 net_base_url，测试时由 ApiUrls.setBaseUrl 指向本机的 stub server）
    return HttpUrl.parse(ApiUrls.getBaseUrl(context));
  }

  @FragmentScope
  @Provides
  Retrofit provideRetrofit(OkHttpClient okHttpClient, HttpUrl httpUrl) {
    return buildRetrofit(new Retrofit.Builder(), okHttpClient, httpUrl);
  }

  @FragmentScope
  @Provides
  OkHttpClient provideOkHttpClient(@ConfigName(value = "LOG_INTERCEPTOR_QULIFIER") Interceptor interceptor) {
    return buildOkHttpClient(new OkHttpClient.Builder(), interceptor);
  }

  @ConfigName(value = "LOG_INTERCEPTOR_QULIFIER")
  @FragmentScope
  @Provides
  Interceptor provideLogInterceptor() {
    // Level BODY logs the request and response lines, headers and bodies of every call made
    // through the client.
    return new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
  }

  /**
   * Retrofit tries converter factories in the order they are added, so String and primitive types
   * go to the scalars converter and other types fall through to Gson. baseUrl throws
   * IllegalArgumentException if the URL path does not end in a slash.
   */
  private Retrofit buildRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient, HttpUrl httpUrl) {
    return builder.baseUrl(httpUrl)   // baseUrl即一些公共前缀参数
        .client(okHttpClient)  // retrofit自定义的okHttpClient
        .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())    // rxJava
        .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())   // 数据解析器
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build();
  }



  /**
   * 如果没有传入interceptor, 则不添加.
   */
  private OkHttpClient buildOkHttpClient(OkHttpClient.Builder clientBuilder, Interceptor interceptor) {
    OkHttpClient.Builder builder =
        clientBuilder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true);

    if (interceptor != null) {
      builder.addInterceptor(interceptor);
    }

    return builder.build();
  }


  public NetworkModule() {

  }
}
