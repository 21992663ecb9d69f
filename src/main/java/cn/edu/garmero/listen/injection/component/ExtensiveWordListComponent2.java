/*
 * Builds the dependencies for the extensive word-list fragment and injects its presenter. A
 * Builder supplies an ExtensiveWordListModule and an AppComponent. `initialize` then creates an
 * AppHolder lookup, a memoized IntensiveWordModel, a memoized fragment from the module, and a
 * memoized ExtensiveWordListPresenter built from those three. `inject` passes the presenter to the
 * fragment through `BaseFragmentInjector.injectPresenter` rather than the activity injector.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ExtensiveWordListFragmentFactory;
import cn.edu.garmero.listen.di.activity.ExtensiveWordListModelFactory;
import cn.edu.garmero.listen.di.activity.ExtensiveWordListModule;
import cn.edu.garmero.listen.di.activity.ExtensiveWordListPresenterFactory;
import cn.edu.garmero.listen.mvp.word.model.intensive.IntensiveWordModel;
import cn.edu.garmero.listen.mvp.presenter2.ExtensiveWordListPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.extensive.ExtensiveWordListFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveWordListComponent2 implements ExtensiveWordListComponent {
    /**
     * Despite its name, this provider supplies the ExtensiveWordListFragment produced by the
     * module's factory.
     */
    private Provider<ExtensiveWordListFragment> activityProvider;
    private Provider<IntensiveWordModel> viewProvider;
    private AppHolderProvider appHolderProvider;
    private Provider<ExtensiveWordListPresenter> presenterProvider;

    @Override
    public void inject(ExtensiveWordListFragment fragment) {
        this.injectFragment(fragment);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so only `Builder.build()` can construct the component once both inputs are present.
     */
    private ExtensiveWordListComponent2(Builder builder) {
        this.initialize(builder);
    }

    /**
     * Fields are assigned in dependency order. The model factory needs `appHolderProvider`, and
     * the presenter factory needs the model, fragment and AppHolder providers, so it must come
     * after all three.
     */
    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        this.viewProvider = DoubleCheck.provider(ExtensiveWordListModelFactory.create(builder.module, this.appHolderProvider));
        this.activityProvider = DoubleCheck.provider(ExtensiveWordListFragmentFactory.create(builder.module));
        // Memoized, so the fragment, model and presenter are each created at most once per
        // component instance.
        this.presenterProvider = DoubleCheck.provider(ExtensiveWordListPresenterFactory.create(builder.module, this.viewProvider, this.activityProvider, this.appHolderProvider));
    }

    private ExtensiveWordListFragment injectFragment(ExtensiveWordListFragment fragment) {
        // The first `get()` builds the presenter. Injecting another fragment through the same
        // component reuses that instance.
        BaseFragmentInjector.injectPresenter(fragment, this.presenterProvider.get());
        return fragment;
    }

    public static final class Builder {
        private ExtensiveWordListModule module;
        private AppComponent appComponent;

        /**
         * The module is checked before the AppComponent, and the first missing input raises
         * IllegalStateException.
         */
        public ExtensiveWordListComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(ExtensiveWordListModule.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new ExtensiveWordListComponent2(this);
            }
        }

        public Builder setModule(ExtensiveWordListModule module) {
            // A null module throws NullPointerException right away instead of surfacing as an
            // unset field in `build()`.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Private, so a Builder can only come from the static `builder()` method.
         */
        private Builder() {
        }
    }

    /**
     * Bridges `AppComponent.getAppHolder()` to the Provider interface without caching, so each
     * `get()` makes a fresh call.
     */
    private static class AppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        AppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public AppHolder getAppHolder() {
            // Converts a null AppHolder into a NullPointerException with this message, keeping
            // null out of the factories.
            return Preconditions.checkNotNull(this.appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
        }

        public AppHolder get() {
            return this.getAppHolder();
        }
    }
}
