/*
 * Wires the settings screen: the builder takes a SettingModule and an AppComponent, and inject
 * hands a SettingActivity both a SettingPresenter and the RxCache from the AppComponent. The
 * presenter depends on a SettingsPresenter model, the activity, the AppHolder and an
 * ArticleWordSyncer. The model, activity and presenter are created once per component, while the
 * AppHolder and syncer are requested from the AppComponent whenever needed. The RxCache has no
 * provider and is read directly at injection time.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.SettingActivityFactory;
import cn.edu.garmero.listen.di.activity.SettingModelFactory;
import cn.edu.garmero.listen.di.activity.SettingModule;
import cn.edu.garmero.listen.di.activity.SettingPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.SettingsPresenter;
import cn.edu.garmero.listen.mvp.presenter2.SettingPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.SettingActivity;
import cn.edu.garmero.listen.mvp.ui.activity.SettingActivityMembersInjector;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingActivityComponent implements SettingComponent {
  /**
   * Read only for the RxCache lookup in injectActivity; assigned at the end of initialize.
   */
  private AppComponent appComponent;

  private AppHolderProvider appHolderProvider;

  private Provider<SettingsPresenter> modelProvider;

  private Provider<SettingActivity> activityProvider;

  /**
   * Not memoized; each get asks the AppComponent for getStudyRecordHelper.
   */
  private ManagerProvider managerProvider;

  private Provider<SettingPresenter> presenterProvider;

  private DaggerSettingActivityComponent(DaggerSettingActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static DaggerSettingActivityComponentBuilder builder() {
    return new DaggerSettingActivityComponentBuilder();
  }

  /**
   * The two AppComponent-backed providers are created before the presenter factory that receives
   * them. The model factory also needs appHolderProvider, so that one comes first.
   */
  private void initialize(final DaggerSettingActivityComponentBuilder builder) {
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.modelProvider =
        DoubleCheck.provider(SettingModelFactory.create(builder.module, appHolderProvider));
    this.activityProvider = DoubleCheck.provider(SettingActivityFactory.create(builder.module));
    this.managerProvider = new ManagerProvider(builder.appComponent);
    this.presenterProvider =
        DoubleCheck.provider(
            SettingPresenterFactory.create(
                builder.module,
                modelProvider,
                activityProvider,
                appHolderProvider,
                managerProvider));
    // Stored last, but only injectActivity reads it, and that can run only after the constructor
    // has returned.
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(SettingActivity activity) {
    injectActivity(activity);
  }

  /**
   * The presenter is set before the RxCache. The presenter is cached after the first call, while
   * getRxCache is called again on every injection, and a null result throws NullPointerException.
   */
  private SettingActivity injectActivity(SettingActivity instance) {
    BaseActivityInjector.injectPresenter(instance, presenterProvider.get());
    SettingActivityMembersInjector.injectRxCache(
        instance,
        Preconditions.checkNotNull(
            appComponent.getRxCache(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class DaggerSettingActivityComponentBuilder {
    private SettingModule module;

    private AppComponent appComponent;

    private DaggerSettingActivityComponentBuilder() {}

    /**
     * Both setters must have been called; otherwise IllegalStateException names the missing class,
     * checking the module first.
     */
    public SettingComponent build() {
      if (module == null) {
        throw new IllegalStateException(SettingModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingActivityComponent(this);
    }

    public DaggerSettingActivityComponentBuilder setModule(SettingModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Null throws NullPointerException, and a later call replaces the stored value.
     */
    public DaggerSettingActivityComponentBuilder setAppComponent(AppComponent appComponent) {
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

    @Override
    public ArticleWordSyncer get() {
      // A null syncer from the AppComponent fails here with NullPointerException and this message.
      return Preconditions.checkNotNull(
          appComponent.getStudyRecordHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
