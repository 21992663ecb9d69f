/*
 * Builds the dependencies for the change-password screen and hands that screen its presenter. The
 * Builder collects a ChangePwdModule and an AppComponent. `initialize` then wires four providers:
 * an AppHolder lookup on the AppComponent, a memoized ChangePasswordModel, a memoized
 * ChangePwdActivity from the module, and a memoized ChangePasswordPresenter built from the other
 * three. `inject` passes that one presenter to BaseActivityInjector.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ChangePwdActivityFactory;
import cn.edu.garmero.listen.di.activity.ChangePwdModelFactory;
import cn.edu.garmero.listen.di.activity.ChangePwdModule;
import cn.edu.garmero.listen.di.activity.ChangePwdPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.ChangePasswordModel;
import cn.edu.garmero.listen.mvp.presenter2.ChangePasswordPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ChangePwdActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangePwdComponent implements ChangePwdActivityComponent {
    private Provider<ChangePwdActivity> activityProvider;
    private Provider<ChangePasswordModel> viewProvider;
    private AppHolderProvider appHolderProvider;
    private Provider<ChangePasswordPresenter> presenterProvider;

    @Override
    public void inject(ChangePwdActivity activity) {
        this.injectActivity(activity);
    }

    public static Builder builder() {
        return new ChangePwdComponent.Builder();
    }

    private ChangePwdComponent(Builder builder) {
        this.initialize(builder);
    }

    /**
     * Order matters here because each factory receives providers assigned on earlier lines.
     * `appHolderProvider` must exist before the model and presenter factories, and
     * `presenterProvider` must come last because it takes `viewProvider` and `activityProvider`.
     * Moving a line earlier would hand a null field to a factory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        // DoubleCheck runs the wrapped factory at most once, so every later `get()` on this
        // provider returns the same model.
        this.viewProvider = DoubleCheck.provider(ChangePwdModelFactory.create(builder.module, this.appHolderProvider));
        this.activityProvider = DoubleCheck.provider(ChangePwdActivityFactory.create(builder.module));
        this.presenterProvider = DoubleCheck.provider(ChangePwdPresenterFactory.create(builder.module, this.viewProvider, this.activityProvider, this.appHolderProvider));
    }

    private ChangePwdActivity injectActivity(ChangePwdActivity activity) {
        // The first `get()` builds the presenter. Any later injection through this component
        // reuses that same instance instead of creating another.
        BaseActivityInjector.inject(activity, this.presenterProvider.get());
        return activity;
    }

    public static final class Builder {
        private ChangePwdModule module;
        private AppComponent appComponent;

        /**
         * The module is checked before the AppComponent, so if neither was set the message names
         * ChangePwdModule.
         */
        public ChangePwdActivityComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(ChangePwdModule.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new ChangePwdComponent(this);
            }
        }

        public ChangePwdComponent.Builder setModule(ChangePwdModule module) {
            // A null argument fails here with NullPointerException, at the setter rather than
            // later in `build()`.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public ChangePwdComponent.Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        private Builder() {
        }
    }

    /**
     * Adapts the AppComponent's getter to a Provider and caches nothing: each `get()` asks the
     * AppComponent again, and memoizing happens only in the DoubleCheck wrappers that consume it.
     */
    private static class AppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        AppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public AppHolder getAppHolder() {
            // A null from the AppComponent is rejected with NullPointerException and this message.
            return Preconditions.checkNotNull(this.appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
        }

        public AppHolder get() {
            return this.getAppHolder();
        }
    }
}
