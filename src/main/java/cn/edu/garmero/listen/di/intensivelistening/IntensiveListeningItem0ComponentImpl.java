/*
 * Wires IntensiveListeningItem0Fragment to its presenter. The AppComponent supplies two values: an
 * AppHolder and a DailyStateChecker. Both feed a cached IntensiveModel. The presenter is built
 * from the model, the cached fragment and the AppHolder, and is cached too. inject hands that
 * single presenter to each fragment through BaseFragmentInjector.inject.
 */
package cn.edu.garmero.listen.di.intensivelistening;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.intensive.di.IntensiveListeningItem0Module;
import cn.edu.garmero.listen.intensive.di.Item0ModelFactory;
import cn.edu.garmero.listen.intensive.di.Item0PresenterFactory;
import cn.edu.garmero.listen.intensive.di.Item0ViewFactory;
import cn.edu.garmero.listen.mvp.word.model.intensive.IntensiveModel;
import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningItem0Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem0Fragment;
import cn.edu.garmero.listen.utils.DailyStateChecker;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveListeningItem0ComponentImpl implements IntensiveListeningItem0Component {
  /**
   * Feeds both the model and the presenter factories.
   */
  private AppHolderProvider appHolderProvider;

  /**
   * Supplies the DailyStateChecker that AppComponent.getNetworkUtils() returns. Only the model
   * factory uses it.
   */
  private UtilsProvider utilsProvider;

  private Provider<IntensiveModel> modelProvider;

  private Provider<IntensiveListeningItem0Fragment> fragmentProvider;

  private Provider<IntensiveListeningItem0Presenter> presenterImplProvider;

  /**
   * Private; Builder.build() has checked both inputs before calling it.
   */
  private IntensiveListeningItem0ComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Both adapter providers must be set before the model factory, which takes them as arguments;
    // reordering would pass null.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    this.utilsProvider = new UtilsProvider(builder.appComponent);

    // Cached: the first get() creates the IntensiveModel and later calls return the same one.
    this.modelProvider =
        DoubleCheck.provider(Item0ModelFactory.create(builder.module, appHolderProvider, utilsProvider));

    this.fragmentProvider =
        DoubleCheck.provider(Item0ViewFactory.create(builder.module));

    // The view given to the presenter comes from the module's view factory, not from the fragment
    // passed to inject.
    this.presenterImplProvider =
        DoubleCheck.provider(
            Item0PresenterFactory.create(
                builder.module, modelProvider, fragmentProvider, appHolderProvider));
  }

  @Override
  public void inject(IntensiveListeningItem0Fragment fragment) {
    injectFragment(fragment);
  }

  /**
   * A second inject call on the same component reuses the cached presenter rather than creating a
   * new one.
   */
  private IntensiveListeningItem0Fragment injectFragment(IntensiveListeningItem0Fragment instance) {
    BaseFragmentInjector.inject(instance, presenterImplProvider.get());
    return instance;
  }

  public static final class Builder {
    private IntensiveListeningItem0Module module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Setters may run in either order, and a repeated call replaces the earlier value. An unset
     * field makes build throw an IllegalStateException naming its type.
     */
    public IntensiveListeningItem0Component build() {
      if (module == null) {
        throw new IllegalStateException(IntensiveListeningItem0Module.class.getCanonicalName() + " must be set");
      }

      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }

      return new IntensiveListeningItem0ComponentImpl(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setModule(IntensiveListeningItem0Module module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Not cached; each get() calls getNetworkUtils() on the AppComponent again.
   */
  private static class UtilsProvider implements Provider<DailyStateChecker> {
    private final AppComponent component;

    UtilsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DailyStateChecker get() {
      return provideUtils();
    }

    public DailyStateChecker provideUtils() {
      // Fails with a NullPointerException and this message if getNetworkUtils() returns null.
      return Preconditions.checkNotNull(component.getNetworkUtils(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppHolderProvider implements Provider<AppHolder> {
    private final AppComponent component;

    AppHolderProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppHolder get() {
      return provideAppHolder();
    }

    public AppHolder provideAppHolder() {
      // A null AppHolder stops here with a NullPointerException instead of reaching the model or
      // presenter.
      return Preconditions.checkNotNull(component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
