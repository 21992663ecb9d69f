/*
 * Implements the Item2 component, wiring its providers once at construction: two uncached lookups
 * on AppComponent, the AppHolder and an ArticleDownloader, feed a cached MineModel. That model
 * joins a cached fragment from the module and the AppHolder lookup in a cached AlbumPresenter
 * provider. Instances come only from builder() after both the module and the app component are
 * set. inject passes the presenter to BaseFragmentInjector, and since that provider caches, every
 * fragment injected through one component instance gets the same presenter and model.
 */
package cn.edu.garmero.listen.component.extensive;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.extensive.di.item.Item2FragmentFactory;
import cn.edu.garmero.listen.extensive.di.item.Item2ModelFactory;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningItem2Module;
import cn.edu.garmero.listen.extensive.di.item.Item2PresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.AlbumPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem2Fragment;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.MineModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveListeningItem2ComponentImpl implements ExtensiveListeningItem2Component {
    private Provider<MineModel> modelProvider;

    private Provider<ExtensiveListeningItem2Fragment> fragmentProvider;

    private AppHolderProvider appHolderProvider;

    private DependencyProvider dependencyProvider;

    private Provider<AlbumPresenter> presenterProvider;

    private ExtensiveListeningItem2ComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder() ;
    }

    /**
     * Steps run in dependency order: the two AppComponent providers come before the model factory
     * that takes them, and the model and fragment providers come before the presenter factory;
     * swapping lines would hand null into a factory.
     */
    private void initialize(final Builder builder) {
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        this.dependencyProvider = new DependencyProvider(builder.appComponent);
        // The same AppHolder provider object goes to both the model and presenter factories, but
        // being uncached, each of its get() calls queries the app component anew.
        this.modelProvider = DoubleCheck.provider(Item2ModelFactory.create(builder.module, appHolderProvider, dependencyProvider));
        this.fragmentProvider = DoubleCheck.provider(Item2FragmentFactory.create(builder.module));
        this.presenterProvider = DoubleCheck.provider(Item2PresenterFactory.create(builder.module, modelProvider, fragmentProvider, appHolderProvider));
    }

    @Override
    public void inject(ExtensiveListeningItem2Fragment fragment) {
        injectFragment(fragment);
    }

    private ExtensiveListeningItem2Fragment injectFragment(ExtensiveListeningItem2Fragment instance) {
        BaseFragmentInjector.inject(instance, presenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private ExtensiveListeningItem2Module module;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Checks run in this order, so when neither part is set the module error is the one
         * reported.
         */
        public ExtensiveListeningItem2Component build() {
            if (module == null) {
                throw new IllegalStateException(ExtensiveListeningItem2Module.class
                        .getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ExtensiveListeningItem2ComponentImpl(this);
        }

        public Builder setModule(ExtensiveListeningItem2Module module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Supplies the ArticleDownloader that AppComponent returns from getSettings(), with no
     * caching, so each get() calls it again.
     */
    private static class DependencyProvider implements Provider<ArticleDownloader> {
        private final AppComponent appComponent;

        DependencyProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ArticleDownloader get() {
            // A null result throws NullPointerException with this message at lookup time rather
            // than at build time.
            return Preconditions.checkNotNull(appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class AppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        AppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppHolder get() {
            // Same null rule as the downloader lookup, applied to the app component's AppHolder.
            return Preconditions.checkNotNull(appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
