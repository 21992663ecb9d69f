/*
 * Builds the dependencies for the extensive-study screen and injects its presenter. After the
 * Builder receives an ExtensiveStudyModule and an AppComponent, `initialize` sets up AppHolder and
 * ArticleDownloader lookups on the AppComponent. Both go into a memoized WordListTabModel, which
 * is combined with the module's activity and the AppHolder into a memoized
 * ExtensiveStudyPresenter. `inject` hands that presenter to the activity via BaseActivityInjector.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ExtensiveStudyActivityFactory;
import cn.edu.garmero.listen.di.activity.ExtensiveStudyModule;
import cn.edu.garmero.listen.di.activity.ExtensiveStudyPresenterFactory;
import cn.edu.garmero.listen.di.activity.ExtensiveStudyPresenterWrapperFactory;
import cn.edu.garmero.listen.mvp.presenter.WordListTabModel;
import cn.edu.garmero.listen.mvp.presenter2.ExtensiveStudyPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.ExtensiveStudyActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveStudyComponent2 implements ExtensiveStudyComponent {
    private Provider<ExtensiveStudyActivity> activityProvider;
    private AppHolderProvider appHolderProvider;
    /**
     * Holds the WordListTabModel. It is filled from ExtensiveStudyPresenterFactory, while the
     * presenter below comes from ExtensiveStudyPresenterWrapperFactory.
     */
    private Provider<WordListTabModel> viewProvider;
    private ServiceHolderProvider serviceHolderProvider;
    private Provider<ExtensiveStudyPresenter> presenterProvider;

    @Override
    public void inject(ExtensiveStudyActivity activity) {
        this.injectActivity(activity);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so the only path to an instance runs through `Builder.build()` and its null checks.
     */
    private ExtensiveStudyComponent2(Builder builder) {
        this.initialize(builder);
    }

    /**
     * The two AppComponent-backed providers must be assigned before the factories that take them.
     * `presenterProvider` goes last because it consumes `viewProvider` and `activityProvider`.
     * Swapping lines would give a factory a null provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        this.serviceHolderProvider = new ServiceHolderProvider(builder.appComponent);
        // DoubleCheck ensures the model is created once, taking the AppHolder and
        // ArticleDownloader available on that first call.
        this.viewProvider = DoubleCheck.provider(ExtensiveStudyPresenterFactory.create(builder.module, this.appHolderProvider, this.serviceHolderProvider));
        this.activityProvider = DoubleCheck.provider(ExtensiveStudyActivityFactory.create(builder.module));
        // The presenter receives the provider objects here, not their values; nothing is built
        // until its own `get()` runs.
        this.presenterProvider = DoubleCheck.provider(ExtensiveStudyPresenterWrapperFactory.create(builder.module, this.viewProvider, this.activityProvider, this.appHolderProvider));
    }

    private ExtensiveStudyActivity injectActivity(ExtensiveStudyActivity activity) {
        // The first `get()` creates the presenter, and repeated `inject` calls on this component
        // pass the same one.
        BaseActivityInjector.inject(activity, this.presenterProvider.get());
        return activity;
    }

    public static final class Builder {
        private ExtensiveStudyModule module;
        private AppComponent appComponent;

        /**
         * Checks the module, then the AppComponent. The first missing one causes an
         * IllegalStateException with its canonical class name.
         */
        public ExtensiveStudyComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(ExtensiveStudyModule.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new ExtensiveStudyComponent2(this);
            }
        }

        public Builder setModule(ExtensiveStudyModule module) {
            // Fails fast with NullPointerException on null, and returns the Builder so setters can
            // be chained in either order.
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
     * Wraps `AppComponent.getSettings()` as a `Provider<ArticleDownloader>` and calls it anew on
     * every `get()`, holding no cached value.
     */
    private static class ServiceHolderProvider implements Provider<ArticleDownloader> {
        private final AppComponent appComponent;

        ServiceHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public ArticleDownloader getServiceHolder() {
            // Rejects a null result with NullPointerException using this message.
            return Preconditions.checkNotNull(this.appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
        }

        public ArticleDownloader get() {
            return this.getServiceHolder();
        }
    }

    /**
     * Non-caching lookup of the AppHolder. Memoizing is left to the DoubleCheck wrappers that
     * consume it.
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
