/*
 * Assembles the punch-complete screen: a builder takes a PunchCompleteModule and an AppComponent,
 * and the resulting component injects a PunchCompletePresenter into a PunchCompleteActivity. The
 * presenter is built from a UserPresenter model, the activity and the AppHolder. The model,
 * activity and presenter are created on first use and cached for the component's lifetime. The
 * AppHolder is re-read from the AppComponent on each request.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.PunchCompleteActivityFactory;
import cn.edu.garmero.listen.di.activity.PunchCompleteModelFactory;
import cn.edu.garmero.listen.di.activity.PunchCompleteModule;
import cn.edu.garmero.listen.di.activity.PunchCompletePresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.UserPresenter;
import cn.edu.garmero.listen.mvp.presenter2.PunchCompletePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCompleteActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPunchCompleteActivityComponent implements PunchCompleteComponent {
  private AppHolderProvider appHolderProvider;

  /**
   * Memoized UserPresenter, built by the model factory from the module and the AppHolder provider.
   */
  private Provider<UserPresenter> modelProvider;

  private Provider<PunchCompleteActivity> activityProvider;

  private Provider<PunchCompletePresenter> presenterProvider;

  private DaggerPunchCompleteActivityComponent(
      DaggerPunchCompleteActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static DaggerPunchCompleteActivityComponentBuilder builder() {
    return new DaggerPunchCompleteActivityComponentBuilder();
  }

  /**
   * appHolderProvider is assigned first because both the model factory and the presenter factory
   * receive it. presenterProvider comes last as it also needs the model and activity providers.
   */
  private void initialize(final DaggerPunchCompleteActivityComponentBuilder builder) {
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.modelProvider =
        DoubleCheck.provider(PunchCompleteModelFactory.create(builder.module, appHolderProvider));
    this.activityProvider =
        DoubleCheck.provider(PunchCompleteActivityFactory.create(builder.module));
    this.presenterProvider =
        DoubleCheck.provider(
            PunchCompletePresenterFactory.create(
                builder.module, modelProvider, activityProvider, appHolderProvider));
  }

  @Override
  public void inject(PunchCompleteActivity activity) {
    injectActivity(activity);
  }

  /**
   * Only the presenter is injected; presenterProvider.get() creates it on the first call and
   * returns the cached one afterwards.
   */
  private PunchCompleteActivity injectActivity(PunchCompleteActivity instance) {
    BaseActivityInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class DaggerPunchCompleteActivityComponentBuilder {
    private PunchCompleteModule module;

    private AppComponent appComponent;

    private DaggerPunchCompleteActivityComponentBuilder() {}

    /**
     * Requires both dependencies; a missing module is reported before a missing AppComponent, each
     * as IllegalStateException.
     */
    public PunchCompleteComponent build() {
      if (module == null) {
        throw new IllegalStateException(
            PunchCompleteModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPunchCompleteActivityComponent(this);
    }

    public DaggerPunchCompleteActivityComponentBuilder setModule(PunchCompleteModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Rejects null with NullPointerException, and calling again replaces the stored AppComponent.
     */
    public DaggerPunchCompleteActivityComponentBuilder setAppComponent(AppComponent appComponent) {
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
      // If the AppComponent returns null, the call throws NullPointerException with this message.
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
