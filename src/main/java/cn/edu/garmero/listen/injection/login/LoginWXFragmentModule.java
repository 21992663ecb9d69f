/*
 * Declares the Dagger bindings for the WX login screen. These are the fragment given to the
 * constructor, a WxLoginPresenter created from an ApiService, and a LoginWXPresenter built from
 * that WxLoginPresenter together with the fragment, an AppHolder and an ArticleWordSyncer. All
 * three bindings carry @ServiceScope.
 */
package cn.edu.garmero.listen.injection.login;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;
import cn.edu.garmero.listen.mvp.presenter.impl.login.LoginWXPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginWXFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginWXFragmentModule {
    /**
     * Assigned once in the constructor and handed out as is by provideFragment; a null value here
     * causes LoginWXFragmentFactory to throw.
     */
    private LoginWXFragment fragment;

    public LoginWXFragmentModule(LoginWXFragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    @ServiceScope
    LoginWXFragment provideFragment() {
        return fragment;
    }

    @Provides
    @ServiceScope
    WxLoginPresenter provideModel(ApiService service) {
        // Builds the WxLoginPresenter the same way LoginFragmentModule and RegisterFragmentModule
        // do, from the injected ApiService alone.
        return new WxLoginPresenter(service);
    }

    @Provides
    @ServiceScope
    LoginWXPresenter providePresenter(WxLoginPresenter model, LoginWXFragment fragment, AppHolder holder, ArticleWordSyncer articleWordSyncer) {
        return new LoginWXPresenter(model, fragment, holder, articleWordSyncer);
    }

}
