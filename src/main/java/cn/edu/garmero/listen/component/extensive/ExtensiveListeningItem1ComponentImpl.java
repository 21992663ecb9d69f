/*
 * Connects an ExtensiveListeningItem1Fragment to a ClassifyPresenter, building its providers from
 * an ExtensiveListeningItem1Module and a parent AppComponent. The Builder gathers both inputs,
 * build() refuses to continue without either, and initialize wires the providers so each one
 * exists before a factory that needs it. The model, fragment and presenter are each cached once
 * per component instance. AppHolder is looked up from the parent on demand.
 */
package cn.edu.garmero.listen.component.extensive;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.extensive.di.item.Item1FragmentFactory;
import cn.edu.garmero.listen.extensive.di.item.Item1ModelFactory;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningItem1Module;
import cn.edu.garmero.listen.extensive.di.item.Item1PresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.ClassifyPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem1Fragment;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.RecommendModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveListeningItem1ComponentImpl implements ExtensiveListeningItem1Component {
    /**
     * DoubleCheck makes the model and the presenter share one RecommendModel for as long as this
     * component lives.
     */
    private Provider<RecommendModel> modelProvider;

    private Provider<ExtensiveListeningItem1Fragment> fragmentProvider;

    /**
     * Holds the AppComponent rather than an AppHolder, so the holder is fetched anew each time a
     * factory asks.
     */
    private AppHolderProvider appHolderProvider;

    private Provider<ClassifyPresenter> presenterProvider;

    /**
     * Only Builder.build() calls this, after both required fields pass their null checks.
     */
    private ExtensiveListeningItem1ComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder() ;
    }

    private void initialize(final Builder builder) {
        // Must exist before the model provider, which Item1ModelFactory is given.
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        this.modelProvider = DoubleCheck.provider(Item1ModelFactory.create(builder.module, appHolderProvider));
        // Created once per component, and the presenter factory is its only reader here.
        this.fragmentProvider = DoubleCheck.provider(Item1FragmentFactory.create(builder.module));
        // Depends on the model and fragment providers, so it is wired last.
        this.presenterProvider = DoubleCheck.provider(Item1PresenterFactory.create(builder.module, modelProvider, fragmentProvider, appHolderProvider));
    }

    @Override
    public void inject(ExtensiveListeningItem1Fragment fragment) {
        // The fragment returned by injectFragment is discarded, so the call matters only for the
        // presenter it sets on the fragment.
        injectFragment(fragment);
    }

    private ExtensiveListeningItem1Fragment injectFragment(ExtensiveListeningItem1Fragment instance) {
        // The presenter is created once per component and shared across inject calls.
        BaseFragmentInjector.inject(instance, presenterProvider.get());
        return instance;
    }

    public static final class Builder {
        /**
         * Null means setModule was never called, since the setter itself refuses null.
         */
        private ExtensiveListeningItem1Module module;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Both dependencies must be set before a component can be built.
         */
        public ExtensiveListeningItem1Component build() {
            // Checked ahead of the AppComponent, so if neither was set, only the module is
            // reported.
            if (module == null) {
                throw new IllegalStateException(ExtensiveListeningItem1Module.class.getCanonicalName()
                        + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            // Each call makes a new component with its own DoubleCheck caches, so two builds from
            // one builder yield separate models and presenters.
            return new ExtensiveListeningItem1ComponentImpl(this);
        }

        public Builder setModule(ExtensiveListeningItem1Module module) {
            // Null arguments throw here rather than reaching build().
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    private static class AppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        /**
         * Keeps only the parent component, and the AppHolder lookup waits until get().
         */
        AppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppHolder get() {
            // A null AppHolder fails at lookup instead of flowing into the model or presenter.
            return Preconditions.checkNotNull(appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
