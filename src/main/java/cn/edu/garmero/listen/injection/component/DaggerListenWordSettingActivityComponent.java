/*
 * Builds the object graph for the listen-word setting screen and injects its presenter into a
 * ListenWordSettingActivity. A caller gets a builder, gives it both a ListenWordSettingModule and
 * an AppComponent, and calls build. The constructor then wires four providers in dependency order.
 * The model, activity and presenter providers are memoized, so one component hands out a single
 * presenter however often inject runs, while the AppHolder is requested from the AppComponent each
 * time.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ListenWordSettingActivityFactory;
import cn.edu.garmero.listen.di.activity.ListenWordSettingModelFactory;
import cn.edu.garmero.listen.di.activity.ListenWordSettingModule;
import cn.edu.garmero.listen.di.activity.ListenWordSettingPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.ListenSettingsPresenter;
import cn.edu.garmero.listen.mvp.presenter2.ListenWordSettingPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ListenWordSettingActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerListenWordSettingActivityComponent implements ListenWordSettingComponent {
  /**
   * Asks the AppComponent for its AppHolder on every get; the model factory depends on it.
   */
  private AppHolderProvider appHolderProvider;

  private Provider<ListenSettingsPresenter> modelProvider;

  private Provider<ListenWordSettingActivity> activityProvider;

  private Provider<ListenWordSettingPresenter> presenterProvider;

  private DaggerListenWordSettingActivityComponent(
      DaggerListenWordSettingActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static DaggerListenWordSettingActivityComponentBuilder builder() {
    return new DaggerListenWordSettingActivityComponentBuilder();
  }

  /**
   * Order matters because each factory receives the current value of the providers it needs:
   * appHolderProvider must exist before modelProvider, and modelProvider and activityProvider
   * before presenterProvider. DoubleCheck makes each wrapped provider build its object on the
   * first get and return that same object afterwards.
   */
  private void initialize(final DaggerListenWordSettingActivityComponentBuilder builder) {
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.modelProvider = DoubleCheck.provider(
        ListenWordSettingModelFactory.create(builder.module, appHolderProvider));
    this.activityProvider = DoubleCheck.provider(
        ListenWordSettingActivityFactory.create(builder.module));
    this.presenterProvider = DoubleCheck.provider(ListenWordSettingPresenterFactory.create(
        builder.module, modelProvider, activityProvider));
  }

  @Override
  public void inject(ListenWordSettingActivity activity) {
    injectActivity(activity);
  }

  /**
   * The first get on the memoized presenter provider creates the presenter; a second injection
   * into another activity instance receives the same presenter.
   */
  private ListenWordSettingActivity injectActivity(ListenWordSettingActivity instance) {
    BaseActivityInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class DaggerListenWordSettingActivityComponentBuilder {
    private ListenWordSettingModule module;

    private AppComponent appComponent;

    private DaggerListenWordSettingActivityComponentBuilder() {}

    /**
     * Fails with IllegalStateException naming the missing class when either setter was skipped,
     * checking the module first.
     */
    public ListenWordSettingComponent build() {
      if (module == null) {
        throw new IllegalStateException(
            ListenWordSettingModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerListenWordSettingActivityComponent(this);
    }

    public DaggerListenWordSettingActivityComponentBuilder setModule(
        ListenWordSettingModule module) {
      // Null is rejected here with a NullPointerException, and calling the setter again replaces
      // the earlier module.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerListenWordSettingActivityComponentBuilder setAppComponent(
        AppComponent appComponent) {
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
}
