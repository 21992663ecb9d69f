/*
 * Declares the Dagger bindings for the registration screen. These are the fragment passed to the
 * constructor, a WxLoginPresenter made from an ApiService, and a RegisterPresenter that joins that
 * WxLoginPresenter with the fragment, an AppHolder and an ArticleWordSyncer. Every binding is
 * annotated @ServiceScope.
 */
package cn.edu.garmero.listen.injection.login;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;
import cn.edu.garmero.listen.mvp.presenter.impl.login.RegisterPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.login.RegisterFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class RegisterFragmentModule {
    /**
     * Stored only by the constructor and returned unchanged by provideFragment; if it is null,
     * RegisterFragmentFactory throws on request.
     */
    private RegisterFragment fragment;

    public RegisterFragmentModule(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    @ServiceScope
    RegisterFragment provideFragment() {
        return fragment;
    }

    @Provides
    @ServiceScope
    WxLoginPresenter provideModel(ApiService service) {
        // Same construction as in the two login modules: a WxLoginPresenter that depends only on
        // the injected ApiService.
        return new WxLoginPresenter(service);
    }

    @Provides
    @ServiceScope
    RegisterPresenter providePresenter(WxLoginPresenter model, RegisterFragment fragment, AppHolder holder, ArticleWordSyncer articleWordSyncer) {
        return new RegisterPresenter(model, fragment, holder, articleWordSyncer);
    }

}
