/*
 * Supplies ApiService as a proxy that the injected Retrofit builds for that interface, so its
 * request settings come from that Retrofit.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.config.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

@Module
public class ApiModule {
    @FragmentScope
    @Provides
    ApiService provideApiService(Retrofit retrofit)  {
        return retrofit.create(ApiService.class);
    }
}
