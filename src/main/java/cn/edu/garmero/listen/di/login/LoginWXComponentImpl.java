/*
 * Implements LoginWXComponent by hand. LoginWXComponentBuilder gathers a LoginWXFragmentModule and
 * an AppComponent, then initialize connects the providers. Three nested classes forward get() to
 * AppComponent for ApiService, AppHolder and ArticleWordSyncer. The module's factories produce a
 * WxLoginPresenter and a LoginWXFragment. Everything feeds LoginWXPresenterFactory, and inject
 * passes the resulting LoginWXPresenter to the fragment via BaseFragmentInjector.
 */
package cn.edu.garmero.listen.di.login;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.login.LoginWXFragmentFactory;
import cn.edu.garmero.listen.injection.login.LoginWXFragmentModule;
import cn.edu.garmero.listen.injection.login.LoginWXModelFactory;
import cn.edu.garmero.listen.injection.login.LoginWXPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;
import cn.edu.garmero.listen.mvp.presenter.impl.login.LoginWXPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginWXFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginWXComponentImpl implements LoginWXComponent {
    /**
     * This provider has no caching, so every get() asks AppComponent for the ApiService anew.
     */
    private LoginWXApiServiceProvider apiServiceProvider;

    /**
     * DoubleCheck caches this value. The WxLoginPresenter is built from the module and
     * apiServiceProvider on the first get(), and that instance is reused for the life of this
     * component.
     */
    private Provider<WxLoginPresenter> loginWXServiceProvider;

    /**
     * This is the module's LoginWXFragment, cached once. It is separate from the object given to
     * inject.
     */
    private Provider<LoginWXFragment> fragmentProvider;

    private LoginWXAppHolderProvider appHolderProvider;

    private LoginWXDependencyProvider componentDepProvider;

    /**
     * This provider holds the single cached LoginWXPresenter for this component. Every inject call
     * hands out that same presenter, whichever fragment is passed in.
     */
    private Provider<LoginWXPresenter> loginWXPresenterProvider;

    /**
     * The constructor is private, so only build() creates instances, and only once both fields
     * pass its checks.
     */
    private LoginWXComponentImpl(LoginWXComponentBuilder builder) {
        initialize(builder);
    }

    public static LoginWXComponentBuilder builder() {
        return new LoginWXComponentBuilder();
    }

    /**
     * Providers are built in dependency order. apiServiceProvider must exist before the model
     * provider that takes it, and the four inputs before the presenter provider. Nothing here
     * calls get(), so no object is created yet.
     */
    private void initialize(final LoginWXComponentBuilder builder) {
        this.apiServiceProvider = new LoginWXApiServiceProvider(builder.appComponent);
        this.loginWXServiceProvider =
            DoubleCheck.provider(LoginWXModelFactory.create(builder.loginWXModule, apiServiceProvider));
        this.fragmentProvider =
                DoubleCheck.provider(LoginWXFragmentFactory.create(builder.loginWXModule));
        this.appHolderProvider = new LoginWXAppHolderProvider(builder.appComponent);
        this.componentDepProvider = new LoginWXDependencyProvider(builder.appComponent);
        this.loginWXPresenterProvider =
            DoubleCheck.provider(
                LoginWXPresenterFactory.create(
                        builder.loginWXModule,
                    loginWXServiceProvider,
                    fragmentProvider,
                    appHolderProvider,
                    componentDepProvider));
    }

    @Override
    public void inject(LoginWXFragment wxFragment) {
        injectFragment(wxFragment);
    }

    /**
     * Both setters reject null with NullPointerException via checkNotNull, return the builder for
     * chaining, and overwrite any earlier value.
     */
    public static final class LoginWXComponentBuilder {
        private LoginWXFragmentModule loginWXModule;

        private AppComponent appComponent;

        private LoginWXComponentBuilder() {}

        /**
         * The module is checked first, then the AppComponent. If both are missing, the
         * IllegalStateException message names LoginWXFragmentModule.
         */
        public LoginWXComponent build() {
            if (loginWXModule == null) {
                throw new IllegalStateException(
                    LoginWXFragmentModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                    AppComponent.class.getCanonicalName() + " must be set");
            }
            return new LoginWXComponentImpl(this);
        }

        public LoginWXComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public LoginWXComponentBuilder loginWXModule(LoginWXFragmentModule loginWXModule) {
            this.loginWXModule = Preconditions.checkNotNull(loginWXModule);
            return this;
        }
    }

    /**
     * Forwards to appComponent.getStudyRecordHelper() on every get() and throws if it returns null.
     */
    private static class LoginWXDependencyProvider implements Provider<ArticleWordSyncer> {
        private final AppComponent appComponent;

        LoginWXDependencyProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ArticleWordSyncer get() {
            return Preconditions.checkNotNull(
                appComponent.getStudyRecordHelper(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to appComponent.getAppHolder() on every get(); a null result throws.
     */
    private static class LoginWXAppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        LoginWXAppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppHolder get() {
            return Preconditions.checkNotNull(
                appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to appComponent.getApiService() on every get(); a null result throws.
     */
    private static class LoginWXApiServiceProvider implements Provider<ApiService> {
        private final AppComponent appComponent;

        LoginWXApiServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiService get() {
            return Preconditions.checkNotNull(
                appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * The first call creates the LoginWXPresenter through the cached providers, and later calls
     * return the stored one. BaseFragmentInjector then sets it on the fragment, and the same
     * instance is returned.
     */
    private LoginWXFragment injectFragment(LoginWXFragment instance) {
        BaseFragmentInjector.injectPresenter(instance, loginWXPresenterProvider.get());

        return instance;
    }
}
