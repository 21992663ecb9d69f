/*
 * Connects an ExtensiveListeningItem0Fragment to its RecommendPresenter through a small provider
 * graph built from an ExtensiveListeningItem0Module and an AppComponent. The Builder collects
 * both, and build() checks them before handing itself to the private constructor. initialize then
 * creates the providers in dependency order: the AppHolder wrapper first, then the cached model
 * and fragment providers, then the cached presenter. inject() passes that presenter to
 * BaseFragmentInjector.
 */
package cn.edu.garmero.listen.component.extensive;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.extensive.di.item.Item0FragmentFactory;
import cn.edu.garmero.listen.extensive.di.item.Item0ModelFactory;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningItem0Module;
import cn.edu.garmero.listen.extensive.di.item.Item0PresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.RecommendPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem0Fragment;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.CommonModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveListeningItem0ComponentImpl implements ExtensiveListeningItem0Component {
    /**
     * Wrapped in DoubleCheck, so the presenter and any later get() see one CommonModel for the
     * life of this component.
     */
    private Provider<CommonModel> modelProvider;

    private Provider<ExtensiveListeningItem0Fragment> fragmentProvider;

    /**
     * Not wrapped in DoubleCheck, so each get() calls getAppHolder() on the AppComponent again.
     */
    private AppHolderProvider appHolderProvider;

    private Provider<RecommendPresenter> presenterProvider;

    /**
     * Reachable only through Builder.build(), which has already rejected a missing module or
     * AppComponent.
     */
    private ExtensiveListeningItem0ComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder() ;
    }

    private void initialize(final Builder builder) {
        // Created before the model because Item0ModelFactory takes it as an argument.
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        this.modelProvider = DoubleCheck.provider(Item0ModelFactory.create(builder.module, appHolderProvider));
        // Takes only the module, so it could sit anywhere before the presenter line, which is the
        // only place it is read.
        this.fragmentProvider = DoubleCheck.provider(Item0FragmentFactory.create(builder.module));
        // Presenter built last since it depends on the cached model and fragment providers above.
        this.presenterProvider = DoubleCheck.provider(Item0PresenterFactory.create(builder.module, modelProvider, fragmentProvider, appHolderProvider));
    }

    @Override
    public void inject(ExtensiveListeningItem0Fragment fragment) {
        injectFragment(fragment);
    }

    private ExtensiveListeningItem0Fragment injectFragment(ExtensiveListeningItem0Fragment instance) {
        // First call creates and caches the presenter; repeated injects through one component
        // reuse it.
        BaseFragmentInjector.inject(instance, presenterProvider.get());
        return instance;
    }

    public static final class Builder {
        /**
         * Stays null until setModule runs, and build() treats null as never set.
         */
        private ExtensiveListeningItem0Module module;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Fails fast when either the module or the AppComponent setter was skipped.
         */
        public ExtensiveListeningItem0Component build() {
            // The module is checked first, so when both are missing the message names the module.
            if (module == null) {
                throw new IllegalStateException(ExtensiveListeningItem0Module.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            // initialize passes the current field values to the factories, so a later setter call
            // on this builder does not affect a component already built.
            return new ExtensiveListeningItem0ComponentImpl(this);
        }

        public Builder setModule(ExtensiveListeningItem0Module module) {
            // Null is rejected here, so a set field is never null.
            this.module = Preconditions.checkNotNull(module);
            // Returning this lets calls chain, as in
            // builder().setModule(m).setAppComponent(a).build().
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Adapts AppComponent.getAppHolder() to the Provider interface that the model and presenter
     * factories take.
     */
    private static class AppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        AppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppHolder get() {
            // Turns a null AppHolder from the parent into an immediate NullPointerException.
            return Preconditions.checkNotNull(appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
