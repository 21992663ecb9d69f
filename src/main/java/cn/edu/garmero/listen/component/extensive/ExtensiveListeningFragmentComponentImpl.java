/*
 * Implements the fragment component by wiring its providers once, at construction: a cached
 * TabModel and a cached fragment, both taken from the module, plus an app-holder lookup through
 * AppComponent, all fed into a cached presenter provider. Callers get an instance only through
 * builder(), must set both the module and the app component, then call build(). inject then hands
 * the presenter to BaseFragmentInjector. Because the presenter provider caches, every fragment
 * injected through one component instance receives the same presenter.
 */
package cn.edu.garmero.listen.component.extensive;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningFragmentFactory;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningModelFactory;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningModule;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.ExtensiveListeningPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningFragment;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.TabModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveListeningFragmentComponentImpl implements ExtensiveListeningFragmentComponent {
    private Provider<TabModel> modelProvider;

    private Provider<ExtensiveListeningFragment> fragmentProvider;

    /**
     * Not cached: each get() asks the app component for its AppHolder again.
     */
    private AppHolderProvider appHolderProvider;

    private Provider<ExtensiveListeningPresenter> presenterProvider;

    private ExtensiveListeningFragmentComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder() ;
    }

    /**
     * Order matters: the model and fragment providers are passed by value into the presenter
     * factory, so they must be assigned before it is created or the factory would capture null.
     */
    private void initialize(final Builder builder) {
        this.modelProvider = DoubleCheck.provider(ExtensiveListeningModelFactory.create(builder.module));
        this.fragmentProvider = DoubleCheck.provider(ExtensiveListeningFragmentFactory.create(builder.module));
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        this.presenterProvider = DoubleCheck.provider(ExtensiveListeningPresenterFactory.create(builder.module, modelProvider, fragmentProvider, appHolderProvider));
    }

    @Override
    public void inject(ExtensiveListeningFragment fragment) {
        injectFragment(fragment);
    }

    private ExtensiveListeningFragment injectFragment(ExtensiveListeningFragment instance) {
        // The fragment handed to the presenter factory comes from the module's provider, not from
        // this argument; the first call here creates the presenter and later calls reuse it.
        BaseFragmentInjector.inject(instance, presenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private ExtensiveListeningModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Both parts are required; for example builder().setModule(m).build() throws
         * IllegalStateException naming the full AppComponent class.
         */
        public ExtensiveListeningFragmentComponent build() {
            if (module == null) {
                throw new IllegalStateException(ExtensiveListeningModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ExtensiveListeningFragmentComponentImpl(this);
        }

        public Builder setModule(ExtensiveListeningModule module) {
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

        AppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppHolder get() {
            // A null AppHolder fails here with NullPointerException at the first get() call, not
            // when the component is built.
            return Preconditions.checkNotNull(appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
