/*
 * Builds the object graph for ListenWordFragment. The Builder collects a ListenWordModule and an
 * AppComponent. The constructor wires all providers once in initialize, and inject gives the
 * fragment a ListenWordPresenter. Each module-backed provider is wrapped in DoubleCheck, so one
 * component instance creates its WordPresenter, fragment and ListenWordPresenter at most once and
 * reuses them afterwards. AppHolder is read from the AppComponent through a small adapter.
 */
package cn.edu.garmero.listen.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.fragment.ListenWordFragmentFactory;
import cn.edu.garmero.listen.di.fragment.ListenWordModelFactory;
import cn.edu.garmero.listen.di.fragment.ListenWordModule;
import cn.edu.garmero.listen.di.fragment.ListenWordPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.WordPresenter;
import cn.edu.garmero.listen.mvp.presenter2.ListenWordPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.ListenWordFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ListenWordComponent自动构造类
 * 对应Module：ListenWordModule   !!注意更新！！
 *
 * @see ListenWordComponent
 */
public final class  DaggerListenWordComponent implements ListenWordComponent {
  private Provider<WordPresenter> presenterProvider;

  /**
   * Yields the fragment produced by the module's factory, and that is the fragment the
   * ListenWordPresenter is built with; it is a different path from the instance later passed to
   * inject.
   */
  private Provider<ListenWordFragment> fragmentProvider;

  private Provider<ListenWordPresenter> interactorProvider;

  private AppHolderProvider appHolderProvider;

  private DaggerListenWordComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must be assigned first, because the model and presenter factories capture this reference at
    // create time; if it were assigned later they would hold null.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.presenterProvider =
      DoubleCheck.provider(
        ListenWordModelFactory.create(builder.module, appHolderProvider));
    this.fragmentProvider =
      DoubleCheck.provider(ListenWordFragmentFactory.create(builder.module));
    // Created last because its factory reads presenterProvider and fragmentProvider; moving it
    // earlier would give the factory null providers.
    this.interactorProvider =
      DoubleCheck.provider(
        ListenWordPresenterFactory.create(
          builder.module,
          presenterProvider,
          fragmentProvider,
          appHolderProvider));
  }

  @Override
  public void inject(ListenWordFragment listenWordFragment) {
    injectListenWordFragment(listenWordFragment);
  }

  private ListenWordFragment injectListenWordFragment(
    ListenWordFragment instance) {
    // interactorProvider is memoized, so two fragments injected by the same component receive the
    // same ListenWordPresenter object.
    BaseFragmentInjector.injectPresenter(instance, interactorProvider.get());
    return instance;
  }

  private static class AppHolderProvider implements Provider<AppHolder> {
    private final AppComponent appComponent;

    AppHolderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public AppHolder get() {

      // Queries the AppComponent on every get() without caching; a null result throws
      // NullPointerException with this message.
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private ListenWordModule module;

    private AppComponent appComponent;

    private Builder() {}

    public ListenWordComponent build() {
      // Module is checked before appComponent, so if both are missing the error names
      // ListenWordModule.
      if (module == null) {
        throw new IllegalStateException(
            ListenWordModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerListenWordComponent(this);
    }

    public Builder listenWordModule(ListenWordModule module) {
      // Null is rejected at once with NullPointerException, and a second call replaces the earlier
      // module. One Builder may build several components, which share these inputs but each have
      // their own memoized providers.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
