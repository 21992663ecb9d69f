/*
 * Implements LoginComponent by hand. A builder collects a LoginFragmentModule and an AppComponent,
 * and initialize wires providers from them. Three nested providers forward to AppComponent getters
 * for ApiService, AppHolder and ArticleWordSyncer. The module's factories supply the
 * WxLoginPresenter and a LoginFragment. All of these feed the LoginPresenter factory, and inject
 * hands the resulting presenter to the fragment through BaseFragmentInjector.
 */
package cn.edu.garmero.listen.di.login;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.login.LoginFragmentFactory;
import cn.edu.garmero.listen.injection.login.LoginFragmentModule;
import cn.edu.garmero.listen.injection.login.LoginModelFactory;
import cn.edu.garmero.listen.injection.login.LoginPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;
import cn.edu.garmero.listen.mvp.presenter.impl.login.LoginPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginComponentImpl implements LoginComponent {
    /**
     * This provider is not wrapped in DoubleCheck, so every get() calls AppComponent again.
     */
    private LoginApiServiceProvider apiServiceProvider;

    /**
     * DoubleCheck caches this value. The first get() builds the WxLoginPresenter from the module
     * and apiServiceProvider, and later calls on this component return that same object.
     */
    private Provider<WxLoginPresenter> loginServiceProvider;

    /**
     * This fragment comes from the module's factory, not from the argument passed to inject. It is
     * cached like the other DoubleCheck providers.
     */
    private Provider<LoginFragment> fragmentProvider;

    private LoginAppHolderProvider appHolderProvider;

    private LoginDependencyProvider componentDepProvider;

    /**
     * There is one cached LoginPresenter per component instance. Repeated inject calls, even for
     * different LoginFragment objects, receive the same presenter.
     */
    private Provider<LoginPresenter> loginPresenterProvider;

    /**
     * Only build() reaches this constructor, after it has confirmed that both builder fields are
     * set.
     */
    private LoginComponentImpl(LoginComponentBuilder builder) {
        initialize(builder);
    }

    public static LoginComponentBuilder builder() {
        return new LoginComponentBuilder();
    }


    /**
     * Order matters here. Each provider is created before any provider that takes it as an
     * argument: apiServiceProvider comes before the model provider, and all four inputs come
     * before the presenter provider. No get() is called during this method.
     */
    private void initialize(LoginComponentBuilder builder) {
        this.apiServiceProvider = new LoginApiServiceProvider(builder.appComponent);
        this.loginServiceProvider =
            DoubleCheck.provider(LoginModelFactory.create(builder.loginModule, apiServiceProvider));
        this.fragmentProvider =
            DoubleCheck.provider(LoginFragmentFactory.create(builder.loginModule));
        this.appHolderProvider = new LoginAppHolderProvider(builder.appComponent);
        this.componentDepProvider = new LoginDependencyProvider(builder.appComponent);
        this.loginPresenterProvider =
            DoubleCheck.provider(
                LoginPresenterFactory.create(
                    builder.loginModule,
                    loginServiceProvider,
                    fragmentProvider,
                    appHolderProvider,
                    componentDepProvider));
    }


    @Override
    public void inject(LoginFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * The first call creates the presenter through the DoubleCheck chain, and later calls reuse
     * it. The presenter is then stored in the fragment by BaseFragmentInjector.
     */
    private LoginFragment injectFragment(LoginFragment instance) {
        BaseFragmentInjector.injectPresenter(instance, loginPresenterProvider.get());

        return instance;
    }

    /**
     * Setters may be called in any order, and calling one again replaces its earlier value. A null
     * argument throws NullPointerException from checkNotNull at once.
     */
    public static final class LoginComponentBuilder {
        private LoginFragmentModule loginModule;

        private AppComponent appComponent;

        private LoginComponentBuilder() {}

        /**
         * The module is checked before the AppComponent, so when neither is set the
         * IllegalStateException message names LoginFragmentModule.
         */
        public LoginComponent build() {
            if (loginModule == null) {
                throw new IllegalStateException(
                    LoginFragmentModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                    AppComponent.class.getCanonicalName() + " must be set");
            }
            return new LoginComponentImpl(this);
        }

        public LoginComponentBuilder loginModule(LoginFragmentModule loginModule) {
            this.loginModule = Preconditions.checkNotNull(loginModule);
            return this;
        }

        public LoginComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Forwards to appComponent.getStudyRecordHelper() on every get() and throws if it returns null.
     */
    private static class LoginDependencyProvider implements Provider<ArticleWordSyncer> {
        private final AppComponent appComponent;

        LoginDependencyProvider(AppComponent appComponent) {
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
    private static class LoginAppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        LoginAppHolderProvider(AppComponent appComponent) {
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
    private static class LoginApiServiceProvider implements Provider<ApiService> {
        private final AppComponent appComponent;

        LoginApiServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiService get() {
            return Preconditions.checkNotNull(
                appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
