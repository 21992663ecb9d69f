/*
 * Builds the dependencies for the forgotten-password screen and injects its presenter. The Builder
 * must receive a ForgetPwdModule and an AppComponent. `initialize` then links an AppHolder lookup
 * to a memoized ForgetPwdModel, adds a memoized activity from the module, and combines all three
 * into a memoized ForgetPwdPresenter. `inject` delivers that presenter to the activity via
 * BaseActivityInjector.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ForgetPwdActivityFactory;
import cn.edu.garmero.listen.di.activity.ForgetPwdModelFactory;
import cn.edu.garmero.listen.di.activity.ForgetPwdModule;
import cn.edu.garmero.listen.di.activity.ForgetPwdPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.ForgetPwdModel;
import cn.edu.garmero.listen.mvp.presenter2.ForgetPwdPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ForgetPwdActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgetPwdComponent2 implements ForgetPwdComponent {
    /**
     * All four provider fields are set only in `initialize` and are not reassigned afterwards.
     */
    private Provider<ForgetPwdActivity> activityProvider;
    private AppHolderProvider appHolderProvider;
    private Provider<ForgetPwdModel> viewProvider;
    private Provider<ForgetPwdPresenter> presenterProvider;

    @Override
    public void inject(ForgetPwdActivity activity) {
        this.injectActivity(activity);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so construction is possible only through `Builder.build()`.
     */
    private ForgetPwdComponent2(Builder builder) {
        this.initialize(builder);
    }

    /**
     * `appHolderProvider` is created first because both the model and presenter factories take it.
     * `presenterProvider` comes last since it also takes the model and activity providers. A
     * different order would hand a null to a factory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        // Wrapped in DoubleCheck so the ForgetPwdModel is created once and shared by everything
        // that reads `viewProvider`.
        this.viewProvider = DoubleCheck.provider(ForgetPwdModelFactory.create(builder.module, this.appHolderProvider));
        this.activityProvider = DoubleCheck.provider(ForgetPwdActivityFactory.create(builder.module));
        this.presenterProvider = DoubleCheck.provider(ForgetPwdPresenterFactory.create(builder.module, this.viewProvider, this.activityProvider, this.appHolderProvider));
    }

    private ForgetPwdActivity injectActivity(ForgetPwdActivity activity) {
        // The presenter is built on the first `get()`. Later injections receive that same object.
        BaseActivityInjector.inject(activity, this.presenterProvider.get());
        return activity;
    }

    public static final class Builder {
        private ForgetPwdModule module;
        private AppComponent appComponent;

        /**
         * Reports the module before the AppComponent when inputs are missing, each as
         * IllegalStateException.
         */
        public ForgetPwdComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(ForgetPwdModule.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new ForgetPwdComponent2(this);
            }
        }

        public Builder setModule(ForgetPwdModule module) {
            // Null throws NullPointerException at once, and the Builder is returned for chaining.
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
     * Supplies the AppHolder by calling the AppComponent on every `get()`, with no stored copy.
     */
    private static class AppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        AppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public AppHolder getAppHolder() {
            // A null AppHolder becomes a NullPointerException with this message.
            return Preconditions.checkNotNull(this.appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
        }

        public AppHolder get() {
            return this.getAppHolder();
        }
    }
}
