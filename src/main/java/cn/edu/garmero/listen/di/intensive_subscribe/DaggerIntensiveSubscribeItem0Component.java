/*
 * Wires an album-list model, a fragment and a presenter for subscription item 0, then stores that
 * presenter into a fragment on each inject call. The builder requires a module and an
 * AppComponent, and initialize creates the providers once. The AppHolder is fetched from the
 * AppComponent on every request, while the model, fragment and presenter are cached per component
 * instance. Only the app holder comes from the AppComponent here.
 */
package cn.edu.garmero.listen.di.intensive_subscribe;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.subscribe.IntensiveSubscribeItem0Module;
import cn.edu.garmero.listen.di.intensive.subscribe.IntensiveSubscribeItem0FragmentFactory;
import cn.edu.garmero.listen.di.intensive.subscribe.IntensiveSubscribeItem0ModelFactory;
import cn.edu.garmero.listen.di.intensive.subscribe.IntensiveSubscribeItem0PresenterFactory;
import cn.edu.garmero.listen.mvp.album.model.AlbumListModel;
import cn.edu.garmero.listen.mvp.intensivesubscribe.presenter.IntensiveSubscribeItem0Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem0Fragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerIntensiveSubscribeItem0Component implements IntensiveSubscribeItem0Component {
  private AppHolderProvider appHolderProvider;

  /**
   * Yields the AlbumListModel built from the module and app holder; DoubleCheck keeps the first
   * instance for all later calls.
   */
  private Provider<AlbumListModel> presenterProvider;

  /**
   * Module-supplied fragment for the presenter factory; inject does not feed its argument into
   * this provider.
   */
  private Provider<IntensiveSubscribeItem0Fragment> fragmentProvider;

  private Provider<IntensiveSubscribeItem0Presenter> stepPresenterProvider;

  private DaggerIntensiveSubscribeItem0Component(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    this.presenterProvider =
        DoubleCheck.provider(
            IntensiveSubscribeItem0ModelFactory.create(builder.module, appHolderProvider));

    this.fragmentProvider =
        DoubleCheck.provider(
            IntensiveSubscribeItem0FragmentFactory.create(builder.module));

    this.stepPresenterProvider =
        DoubleCheck.provider(
            IntensiveSubscribeItem0PresenterFactory.create(
                builder.module,
                presenterProvider,
                fragmentProvider,
                appHolderProvider));
  }

  @Override
  public void inject(IntensiveSubscribeItem0Fragment fragment) {
    injectFragment(fragment);
  }

  private IntensiveSubscribeItem0Fragment injectFragment(IntensiveSubscribeItem0Fragment instance) {
    // The memoized presenter goes to every fragment injected through this component.
    BaseFragmentInjector.injectPresenter(instance, stepPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private IntensiveSubscribeItem0Module module;

    private AppComponent appComponent;

    private Builder() {}

    public IntensiveSubscribeItem0Component build() {
      // Both dependencies are checked before construction, so initialize reads builder fields
      // without its own null checks.
      if (module == null) {
        throw new IllegalStateException(IntensiveSubscribeItem0Module.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIntensiveSubscribeItem0Component(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setModule(IntensiveSubscribeItem0Module module) {
      // Rejects null with NullPointerException at this call rather than deferring the failure to
      // build.
      this.module = Preconditions.checkNotNull(module);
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
      // Called afresh on every get; a null AppHolder surfaces as NullPointerException with this
      // message.
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
