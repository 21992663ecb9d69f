/*
 * Declares the Dagger bindings for the login screen. These are the fragment passed to the
 * constructor, a WxLoginPresenter built from an ApiService, and a LoginPresenter that combines
 * that WxLoginPresenter with the fragment, an AppHolder and an ArticleWordSyncer. Every binding
 * here carries @ServiceScope.
 */
package cn.edu.garmero.listen.injection.login;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;
import cn.edu.garmero.listen.mvp.presenter.impl.login.LoginPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginFragmentModule {
    /**
     * Set only by the constructor and returned unchanged by provideFragment; if it is null,
     * LoginFragmentFactory throws when the fragment is requested.
     */
    private LoginFragment fragment;

    public LoginFragmentModule(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    @ServiceScope
    LoginFragment provideFragment() {
        return fragment;
    }

    @Provides
    @ServiceScope
    WxLoginPresenter provideModel(ApiService service) {
        return new WxLoginPresenter(service);
    }

    @Provides
    @ServiceScope
    LoginPresenter providePresenter(WxLoginPresenter model, LoginFragment fragment, AppHolder holder, ArticleWordSyncer articleWordSyncer) {
        return new LoginPresenter(model, fragment, holder, articleWordSyncer);
    }

}
