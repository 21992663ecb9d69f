/*
 * Wires IntensiveListeningFragment to its presenter. The Builder's module and AppComponent become
 * providers in initialize. An ApiService from the AppComponent feeds a cached TaskTabModel. The
 * presenter is built from that model and the cached fragment only, with no AppHolder. inject hands
 * the one cached presenter to each fragment through BaseFragmentInjector.inject.
 */
package cn.edu.garmero.listen.di.intensivelistening;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.intensive.di.IntensiveListeningModule;
import cn.edu.garmero.listen.intensive.di.ListeningModelFactory;
import cn.edu.garmero.listen.intensive.di.ListeningPresenterFactory;
import cn.edu.garmero.listen.intensive.di.ListeningViewFactory;
import cn.edu.garmero.listen.mvp.word.model.intensive.TaskTabModel;
import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveListeningComponentImpl implements IntensiveListeningComponent {
  /**
   * The only value this component takes from the AppComponent.
   */
  private ApiProvider apiProvider;

  private Provider<TaskTabModel> modelProvider;

  private Provider<IntensiveListeningFragment> fragmentProvider;

  private Provider<IntensiveListeningPresenter> presenterImplProvider;

  /**
   * Only Builder.build() calls this, after both inputs have been checked.
   */
  private IntensiveListeningComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must exist before the model factory is created, since it is passed in as an argument.
    this.apiProvider = new ApiProvider(builder.appComponent);

    // DoubleCheck makes the first get() create the TaskTabModel and later calls reuse it.
    this.modelProvider =
        DoubleCheck.provider(ListeningModelFactory.create(builder.module, apiProvider));

    this.fragmentProvider =
        DoubleCheck.provider(ListeningViewFactory.create(builder.module));

    // The view here comes from the module through fragmentProvider, not from the fragment passed
    // to inject.
    this.presenterImplProvider =
        DoubleCheck.provider(
            ListeningPresenterFactory.create(
                builder.module, modelProvider, fragmentProvider));
  }

  @Override
  public void inject(IntensiveListeningFragment fragment) {
    injectFragment(fragment);
  }

  /**
   * Uses BaseFragmentInjector.inject rather than injectPresenter. Injecting two fragments with one
   * component gives both the same presenter.
   */
  private IntensiveListeningFragment injectFragment(IntensiveListeningFragment instance) {
    BaseFragmentInjector.inject(instance, presenterImplProvider.get());
    return instance;
  }

  public static final class Builder {
    private IntensiveListeningModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A missing module or AppComponent makes build throw an IllegalStateException naming that
     * type. A null passed to a setter fails earlier, with a NullPointerException.
     */
    public IntensiveListeningComponent build() {
      if (module == null) {
        throw new IllegalStateException(IntensiveListeningModule.class.getCanonicalName() + " must be set");
      }

      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }

      return new IntensiveListeningComponentImpl(this);
    }

    public Builder setModule(IntensiveListeningModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Not cached; each get() calls getApiService() on the AppComponent again.
   */
  private static class ApiProvider implements Provider<ApiService> {
    private final AppComponent component;

    ApiProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ApiService get() {
      return provideApi();
    }

    public ApiService provideApi() {
      // Throws a NullPointerException with this message if the AppComponent returns a null
      // ApiService.
      return Preconditions.checkNotNull(component.getApiService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
