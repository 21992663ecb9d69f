/*
 * Builds the dependencies for the extensive-download screen and injects its presenter. The Builder
 * needs an ExtensiveDownloadModule and an AppComponent. `initialize` creates two non-caching
 * lookups on the AppComponent, one for the AppHolder and one for an ArticleDownloader, which both
 * feed a memoized ArticleCacheModel. That model, the module's activity and the AppHolder then feed
 * a memoized ExtensiveDownloadPresenter. `inject` gives that presenter to the activity through
 * BaseActivityInjector.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ExtensiveDownloadActivityFactory;
import cn.edu.garmero.listen.di.activity.ExtensiveDownloadModelFactory;
import cn.edu.garmero.listen.di.activity.ExtensiveDownloadModule;
import cn.edu.garmero.listen.di.activity.ExtensiveDownloadPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.ArticleCacheModel;
import cn.edu.garmero.listen.mvp.presenter2.ExtensiveDownloadPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ExtensiveDownloadActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveDownloadComponent2 implements ExtensiveDownloadComponent {
    private Provider<ExtensiveDownloadActivity> activityProvider;
    /**
     * Supplies the ArticleDownloader consumed only by the ArticleCacheModel factory; the presenter
     * factory does not take it.
     */
    private ServiceHolderProvider serviceHolderProvider;
    private Provider<ArticleCacheModel> viewProvider;
    private AppHolderProvider appHolderProvider;
    private Provider<ExtensiveDownloadPresenter> presenterProvider;

    @Override
    public void inject(ExtensiveDownloadActivity activity) {
        this.injectActivity(activity);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so instances come only from `Builder.build()` after both inputs are verified.
     */
    private ExtensiveDownloadComponent2(Builder builder) {
        this.initialize(builder);
    }

    /**
     * Both AppComponent lookups are created first because the model factory takes both of them.
     * The presenter provider is created last since it depends on `viewProvider` and
     * `activityProvider`. Reordering would pass null into a factory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        this.serviceHolderProvider = new ServiceHolderProvider(builder.appComponent);
        // Memoized by DoubleCheck, so the model and the ArticleDownloader it received are fixed
        // after the first `get()`.
        this.viewProvider = DoubleCheck.provider(ExtensiveDownloadModelFactory.create(builder.module, this.appHolderProvider, this.serviceHolderProvider));
        this.activityProvider = DoubleCheck.provider(ExtensiveDownloadActivityFactory.create(builder.module));
        this.presenterProvider = DoubleCheck.provider(ExtensiveDownloadPresenterFactory.create(builder.module, this.viewProvider, this.activityProvider, this.appHolderProvider));
    }

    private ExtensiveDownloadActivity injectActivity(ExtensiveDownloadActivity activity) {
        // `presenterProvider.get()` builds the presenter on first use. Any later injection
        // receives the same instance.
        BaseActivityInjector.inject(activity, this.presenterProvider.get());
        return activity;
    }

    public static final class Builder {
        private ExtensiveDownloadModule module;
        private AppComponent appComponent;

        /**
         * Missing inputs are reported one at a time, module first, each as an
         * IllegalStateException.
         */
        public ExtensiveDownloadComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(ExtensiveDownloadModule.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new ExtensiveDownloadComponent2(this);
            }
        }

        public Builder setModule(ExtensiveDownloadModule module) {
            // Null is rejected here with NullPointerException, so `build()` only ever sees a real
            // module or an unset field.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        private Builder() {
        }
    }

    /**
     * Exposes `AppComponent.getSettings()` as a `Provider<ArticleDownloader>`. It stores nothing,
     * so each `get()` calls the AppComponent again.
     */
    private static class ServiceHolderProvider implements Provider<ArticleDownloader> {
        private final AppComponent appComponent;

        ServiceHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public ArticleDownloader getServiceHolder() {
            // A null from `getSettings()` throws NullPointerException with this message rather
            // than reaching the model factory.
            return Preconditions.checkNotNull(this.appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
        }

        public ArticleDownloader get() {
            return this.getServiceHolder();
        }
    }

    /**
     * Same pattern for the AppHolder: each `get()` repeats the AppComponent call, and caching
     * happens only in the DoubleCheck providers downstream.
     */
    private static class AppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        AppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public AppHolder getAppHolder() {
            return Preconditions.checkNotNull(this.appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
        }

        public AppHolder get() {
            return this.getAppHolder();
        }
    }
}
