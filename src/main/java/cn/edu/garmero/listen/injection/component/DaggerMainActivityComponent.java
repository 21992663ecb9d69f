/*
 * Builds the dependency graph for the main screen and injects a MainPresenter into a MainActivity.
 * A MainModule and an AppComponent must both be handed to the builder before build. After that,
 * initialize creates the providers in the order their factories need them. The presenter draws on
 * the HomeTabPresenter model, the activity, the AppHolder and an ArticleWordSyncer. Only the
 * AppHolder and ArticleWordSyncer come from the AppComponent, fetched each time they are
 * requested.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.MainActivityFactory;
import cn.edu.garmero.listen.di.activity.MainModelFactory;
import cn.edu.garmero.listen.di.activity.MainModule;
import cn.edu.garmero.listen.di.activity.MainPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.HomeTabPresenter;
import cn.edu.garmero.listen.mvp.presenter2.MainPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainActivityComponent implements MainComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<HomeTabPresenter> modelProvider;

  private Provider<MainActivity> activityProvider;

  /**
   * Unlike the memoized providers, this one asks the AppComponent again on every get.
   */
  private ManagerProvider managerProvider;

  private Provider<MainPresenter> presenterProvider;

  private DaggerMainActivityComponent(DaggerMainActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static DaggerMainActivityComponentBuilder builder() {
    return new DaggerMainActivityComponentBuilder();
  }

  /**
   * Both AppComponent-backed providers must be assigned before the presenter factory is created,
   * because their current values are passed in, and the AppHolder provider is needed even earlier
   * by the model factory. Wrapping in DoubleCheck makes the model, activity and presenter single
   * instances for the life of this component.
   */
  private void initialize(final DaggerMainActivityComponentBuilder builder) {
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.modelProvider =
        DoubleCheck.provider(MainModelFactory.create(builder.module, appHolderProvider));
    this.activityProvider = DoubleCheck.provider(MainActivityFactory.create(builder.module));
    this.managerProvider = new ManagerProvider(builder.appComponent);
    this.presenterProvider =
        DoubleCheck.provider(
            MainPresenterFactory.create(
                builder.module,
                modelProvider,
                activityProvider,
                appHolderProvider,
                managerProvider));
  }

  @Override
  public void inject(MainActivity activity) {
    injectActivity(activity);
  }

  /**
   * The first call builds the presenter and caches it; later calls reuse that instance.
   */
  private MainActivity injectActivity(MainActivity instance) {
    BaseActivityInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class DaggerMainActivityComponentBuilder {
    private MainModule module;

    private AppComponent appComponent;

    private DaggerMainActivityComponentBuilder() {}

    /**
     * Checks the module before the AppComponent, so if both are missing the exception names
     * MainModule.
     */
    public MainComponent build() {
      if (module == null) {
        throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainActivityComponent(this);
    }

    public DaggerMainActivityComponentBuilder setModule(MainModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerMainActivityComponentBuilder setAppComponent(AppComponent appComponent) {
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
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ManagerProvider implements Provider<ArticleWordSyncer> {
    private final AppComponent appComponent;

    ManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Reads getStudyRecordHelper and throws NullPointerException with the given message if it
     * returns null, so a null syncer never reaches the presenter.
     */
    @Override
    public ArticleWordSyncer get() {
      return Preconditions.checkNotNull(
          appComponent.getStudyRecordHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
