/*
 * Builds the dependencies for the study-preference screen and injects its presenter. `builder()`
 * returns a Builder that must receive both a ChooseStudyPreferenceModule and an AppComponent
 * before `build()` creates the component. `initialize` chains the providers: the AppHolder feeds
 * the StudyPreferenceModel, and both, together with the module's activity, feed a single memoized
 * ChooseStudyPreferencePresenter. `inject` hands that presenter to the activity through
 * BaseActivityInjector.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ChooseStudyPreferenceActivityFactory;
import cn.edu.garmero.listen.di.activity.ChooseStudyPreferenceModelFactory;
import cn.edu.garmero.listen.di.activity.ChooseStudyPreferenceModule;
import cn.edu.garmero.listen.di.activity.ChooseStudyPreferencePresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.StudyPreferenceModel;
import cn.edu.garmero.listen.mvp.presenter2.ChooseStudyPreferencePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ChooseStudyPreferenceActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChooseStudyPreferenceComponent implements ChooseStudyPreferenceActivityComponent {
    /**
     * Filled only by `initialize`. Until the constructor has run, all four provider fields are
     * null.
     */
    private Provider<ChooseStudyPreferenceActivity> activityProvider;
    private AppHolderProvider appHolderProvider;
    private Provider<StudyPreferenceModel> viewProvider;
    private Provider<ChooseStudyPreferencePresenter> presenterProvider;

    @Override
    public void inject(ChooseStudyPreferenceActivity activity) {
        this.injectActivity(activity);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so the only way to get an instance is `Builder.build()`, which has already checked
     * both inputs.
     */
    private ChooseStudyPreferenceComponent(Builder builder) {
        this.initialize(builder);
    }

    /**
     * Assignments follow dependency order. The model factory needs `appHolderProvider`, and the
     * presenter factory needs the model, activity and AppHolder providers, so `presenterProvider`
     * is set last.
     */
    @SuppressWarnings("unchecked")
    private void initialize(ChooseStudyPreferenceComponent.Builder builder) {
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        this.viewProvider = DoubleCheck.provider(ChooseStudyPreferenceModelFactory.create(builder.module, this.appHolderProvider));
        this.activityProvider = DoubleCheck.provider(ChooseStudyPreferenceActivityFactory.create(builder.module));
        // Wrapping in DoubleCheck means the presenter is built once, on the first `get()`. It
        // keeps the model and activity instances produced by the other memoized providers.
        this.presenterProvider = DoubleCheck.provider(ChooseStudyPreferencePresenterFactory.create(builder.module, this.viewProvider, this.activityProvider, this.appHolderProvider));
    }

    private ChooseStudyPreferenceActivity injectActivity(ChooseStudyPreferenceActivity activity) {
        // Calling `inject` with a second activity gives it the same presenter object as the first,
        // since `presenterProvider` caches it.
        BaseActivityInjector.inject(activity, this.presenterProvider.get());
        return activity;
    }

    public static final class Builder {
        private ChooseStudyPreferenceModule module;
        private AppComponent appComponent;

        /**
         * Throws IllegalStateException naming the first missing input, checking the module before
         * the AppComponent.
         */
        public ChooseStudyPreferenceActivityComponent build() {
            if (this.module == null) {
                throw new IllegalStateException(ChooseStudyPreferenceModule.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new ChooseStudyPreferenceComponent(this);
            }
        }

        public Builder setModule(ChooseStudyPreferenceModule module) {
            // A null module throws NullPointerException immediately. A value set earlier is simply
            // replaced on a second call.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Private, so callers must go through the static `builder()` method.
         */
        private Builder() {
        }
    }

    /**
     * Delegates each `get()` to `AppComponent.getAppHolder()` without storing the result.
     */
    private static class AppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        AppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public AppHolder getAppHolder() {
            // Turns a null result into a NullPointerException carrying this message, instead of
            // letting null reach the factories.
            return Preconditions.checkNotNull(this.appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
        }

        public AppHolder get() {
            return this.getAppHolder();
        }
    }
}
