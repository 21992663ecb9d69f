/*
 * Builds the dependencies for the intensive-study screen and injects its presenter. The Builder
 * takes an IntensiveStudyModule and an AppComponent. `initialize` sets up an AppHolder lookup, a
 * memoized IntensiveStudyModel fed by it, a memoized activity from the module, and a memoized
 * IntensiveStudyPresenter combining the three. `inject` passes that presenter to the activity via
 * BaseActivityInjector.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.IntensiveStudyActivityFactory;
import cn.edu.garmero.listen.di.activity.IntensiveStudyModelFactory;
import cn.edu.garmero.listen.di.activity.IntensiveStudyModule;
import cn.edu.garmero.listen.di.activity.IntensiveStudyPresenterFactory;
import cn.edu.garmero.listen.mvp.model.activity.IntensiveStudyModel;
import cn.edu.garmero.listen.mvp.presenter2.IntensiveStudyPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveStudyActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveStudyComponent2 implements IntensiveStudyComponent {
    /**
     * A non-caching lookup that both the model and presenter factories receive.
     */
    private AppHolderProvider appHolderProvider;
    private Provider<IntensiveStudyActivity> activityProvider;
    private Provider<IntensiveStudyModel> viewProvider;
    private Provider<IntensiveStudyPresenter> presenterProvider;

    @Override
    public void inject(IntensiveStudyActivity activity) {
        this.injectActivity(activity);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so the component can only be created by `Builder.build()`.
     */
    private IntensiveStudyComponent2(Builder builder) {
        this.initialize(builder);
    }

    /**
     * Providers are assigned in dependency order. `appHolderProvider` comes before the factories
     * that take it, and `presenterProvider` comes after the model and activity providers it
     * consumes. Moving the presenter line up would pass null providers to its factory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        // DoubleCheck ensures a single IntensiveStudyModel per component, built on the first
        // `get()`.
        this.viewProvider = DoubleCheck.provider(IntensiveStudyModelFactory.create(builder.module, this.appHolderProvider));
        this.activityProvider = DoubleCheck.provider(IntensiveStudyActivityFactory.create(builder.module));
        this.presenterProvider = DoubleCheck.provider(IntensiveStudyPresenterFactory.create(builder.module, this.viewProvider, this.activityProvider, this.appHolderProvider));
    }

    private IntensiveStudyActivity injectActivity(IntensiveStudyActivity activity) {
        // The first `get()` creates the presenter. A second `inject` through this component
        // receives the same instance.
        BaseActivityInjector.inject(activity, this.presenterProvider.get());
        return activity;
    }

    public static final class Builder {
        private IntensiveStudyModule module;
        private AppComponent appComponent;

        /**
         * Missing inputs throw IllegalStateException, and the module is checked before the
         * AppComponent.
         */
        public IntensiveStudyComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(IntensiveStudyModule.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new IntensiveStudyComponent2(this);
            }
        }

        public Builder setModule(IntensiveStudyModule module) {
            // A null module throws NullPointerException immediately. The Builder is returned so
            // both setters can be chained.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Private, so a Builder is obtainable only through the static `builder()` method.
         */
        private Builder() {
        }
    }

    /**
     * Forwards each `get()` to `AppComponent.getAppHolder()` and keeps no reference to the result.
     */
    private static class AppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        AppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public AppHolder getAppHolder() {
            // A null return is turned into NullPointerException with this message before it can
            // reach a factory.
            return Preconditions.checkNotNull(this.appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
        }

        public AppHolder get() {
            return this.getAppHolder();
        }
    }
}
