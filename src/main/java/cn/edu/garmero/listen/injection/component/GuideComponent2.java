/*
 * Builds the dependencies for the guide screen and injects its presenter. `builder()` yields a
 * Builder requiring a GuideModule and an AppComponent before `build()` succeeds. `initialize`
 * wires an AppHolder lookup into a memoized GuideModel, adds a memoized GuideActivity from the
 * module, and creates a memoized GuidePresenter from all three. `inject` hands that presenter to
 * the activity through BaseActivityInjector.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.GuideActivityFactory;
import cn.edu.garmero.listen.di.activity.GuideModelFactory;
import cn.edu.garmero.listen.di.activity.GuideModule;
import cn.edu.garmero.listen.di.activity.GuidePresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.GuideModel;
import cn.edu.garmero.listen.mvp.presenter2.GuidePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.GuideActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GuideComponent2 implements GuideComponent {
    private Provider<GuideActivity> activityProvider;
    private AppHolderProvider appHolderProvider;
    private Provider<GuideModel> viewProvider;
    private Provider<GuidePresenter> presenterProvider;

    @Override
    public void inject(GuideActivity activity) {
        this.injectActivity(activity);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so only `Builder.build()` creates the component, after confirming both inputs are
     * set.
     */
    private GuideComponent2(Builder builder) {
        this.initialize(builder);
    }

    /**
     * Assignment order follows the dependencies. The model and presenter factories both take
     * `appHolderProvider`, and the presenter factory also needs `viewProvider` and
     * `activityProvider`, so it must be built last.
     */
    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        // DoubleCheck makes this factory run once, so every consumer of `viewProvider` sees one
        // GuideModel.
        this.viewProvider = DoubleCheck.provider(GuideModelFactory.create(builder.module, this.appHolderProvider));
        this.activityProvider = DoubleCheck.provider(GuideActivityFactory.create(builder.module));
        this.presenterProvider = DoubleCheck.provider(GuidePresenterFactory.create(builder.module, this.viewProvider, this.activityProvider, this.appHolderProvider));
    }

    private GuideActivity injectActivity(GuideActivity activity) {
        // The presenter is created on the first `get()` and reused for any later `inject` call on
        // this component.
        BaseActivityInjector.inject(activity, this.presenterProvider.get());
        return activity;
    }

    public static final class Builder {
        private GuideModule module;
        private AppComponent appComponent;

        /**
         * Checks the module first, so if both inputs are missing the IllegalStateException names
         * GuideModule.
         */
        public GuideComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(GuideModule.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new GuideComponent2(this);
            }
        }

        public Builder setModule(GuideModule module) {
            // Rejects null with NullPointerException at the setter, and calling it again replaces
            // the stored module.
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
     * Gives the factories the AppHolder by asking the AppComponent anew on each `get()`. The
     * DoubleCheck wrappers do the caching.
     */
    private static class AppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        AppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public AppHolder getAppHolder() {
            // Throws NullPointerException with this message if the AppComponent returns null.
            return Preconditions.checkNotNull(this.appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
        }

        public AppHolder get() {
            return this.getAppHolder();
        }
    }
}
