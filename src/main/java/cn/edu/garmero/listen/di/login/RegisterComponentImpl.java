/*
 * Implements RegisterComponent by hand. RegisterComponentBuilder takes a RegisterFragmentModule
 * and an AppComponent, and initialize wires them into providers. The nested providers forward each
 * get() to AppComponent for ApiService, AppHolder and ArticleWordSyncer. The module's factories
 * yield a WxLoginPresenter and a RegisterFragment. These combine in RegisterPresenterFactory, and
 * inject sets the resulting RegisterPresenter on the fragment through BaseFragmentInjector.
 */
package cn.edu.garmero.listen.di.login;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.login.RegisterFragmentFactory;
import cn.edu.garmero.listen.injection.login.RegisterFragmentModule;
import cn.edu.garmero.listen.injection.login.RegisterModelFactory;
import cn.edu.garmero.listen.injection.login.RegisterPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;
import cn.edu.garmero.listen.mvp.presenter.impl.login.RegisterPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.login.RegisterFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterComponentImpl implements RegisterComponent {
    /**
     * This provider is not cached: each get() calls appComponent.getApiService() again.
     */
    private RegisterApiServiceProvider apiServiceProvider;

    /**
     * Despite the field's name, this provider yields a WxLoginPresenter, which the module builds
     * from apiServiceProvider. DoubleCheck keeps the first instance for all later get() calls on
     * this component.
     */
    private Provider<WxLoginPresenter> registerServiceProvider;

    /**
     * This is the module-provided RegisterFragment, cached by DoubleCheck. It does not come from
     * the argument passed to inject.
     */
    private Provider<RegisterFragment> fragmentProvider;

    private RegisterAppHolderProvider appHolderProvider;

    private RegisterDependencyProvider componentDepProvider;

    /**
     * This is one cached RegisterPresenter per component instance. Injecting several fragments
     * through the same component gives each of them that same presenter.
     */
    private Provider<RegisterPresenter> registerPresenterProvider;

    /**
     * The constructor is reachable only from build(), which guarantees that both builder fields
     * are non-null here.
     */
    private RegisterComponentImpl(RegisterComponentBuilder builder) {
        initialize(builder);
    }

    public static RegisterComponentBuilder builder() {
        return new RegisterComponentBuilder();
    }

    /**
     * Each provider is created before the ones that take it: the ApiService forwarder before the
     * model provider, and all four inputs before the presenter provider. Reordering would pass
     * null providers into the factories. No get() runs here, so object creation waits until
     * inject.
     */
    private void initialize(RegisterComponentBuilder builder) {
        this.apiServiceProvider = new RegisterApiServiceProvider(builder.appComponent);
        this.registerServiceProvider =
            DoubleCheck.provider(
                RegisterModelFactory.create(builder.registerModule, apiServiceProvider));
        this.fragmentProvider =
            DoubleCheck.provider(RegisterFragmentFactory.create(builder.registerModule));
        this.appHolderProvider = new RegisterAppHolderProvider(builder.appComponent);
        this.componentDepProvider = new RegisterDependencyProvider(builder.appComponent);
        this.registerPresenterProvider =
            DoubleCheck.provider(
                RegisterPresenterFactory.create(
                    builder.registerModule,
                    registerServiceProvider,
                    fragmentProvider,
                    appHolderProvider,
                    componentDepProvider));
    }

    @Override
    public void inject(RegisterFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * Setters accept values in either order and replace any previous value. checkNotNull makes a
     * null argument fail immediately with NullPointerException.
     */
    public static final class RegisterComponentBuilder {
        private RegisterFragmentModule registerModule;

        private AppComponent appComponent;

        private RegisterComponentBuilder() {}

        /**
         * The module is checked before the AppComponent, so a builder with neither set reports
         * RegisterFragmentModule in its IllegalStateException.
         */
        public RegisterComponent build() {
            if (registerModule == null) {
                throw new IllegalStateException(
                    RegisterFragmentModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                    AppComponent.class.getCanonicalName() + " must be set");
            }
            return new RegisterComponentImpl(this);
        }

        public RegisterComponentBuilder registerModule(RegisterFragmentModule registerModule) {
            this.registerModule = Preconditions.checkNotNull(registerModule);
            return this;
        }

        public RegisterComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Forwards to appComponent.getStudyRecordHelper() on every get() and throws if it returns null.
     */
    private static class RegisterDependencyProvider implements Provider<ArticleWordSyncer> {
        private final AppComponent appComponent;

        RegisterDependencyProvider(AppComponent appComponent) {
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
    private static class RegisterAppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        RegisterAppHolderProvider(AppComponent appComponent) {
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
    private static class RegisterApiServiceProvider implements Provider<ApiService> {
        private final AppComponent appComponent;

        RegisterApiServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiService get() {
            return Preconditions.checkNotNull(
                appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * On the first call, the DoubleCheck providers build the RegisterPresenter, and later calls
     * reuse it. BaseFragmentInjector stores it in the fragment, and the same fragment is returned.
     */
    private RegisterFragment injectFragment(RegisterFragment instance) {
        BaseFragmentInjector.injectPresenter(instance, registerPresenterProvider.get());

        return instance;
    }
}
