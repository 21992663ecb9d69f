/*
 * Supplies the punch calendar screen with its presenter. After the builder receives a
 * PunchCalendarModule and an AppComponent, initialize chains four providers: an AppHolder lookup,
 * a memoized PunchLogPresenter model, the memoized activity, and a memoized PunchCalendarPresenter
 * that takes all three. inject then hands that one presenter to the activity through
 * BaseActivityInjector.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.PunchCalendarActivityFactory;
import cn.edu.garmero.listen.di.activity.PunchCalendarModelFactory;
import cn.edu.garmero.listen.di.activity.PunchCalendarModule;
import cn.edu.garmero.listen.di.activity.PunchCalendarPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.PunchLogPresenter;
import cn.edu.garmero.listen.mvp.presenter2.PunchCalendarPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCalendarActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPunchCalendarActivityComponent implements PunchCalendarComponent {
  /**
   * Not cached; each get calls appComponent.getAppHolder again.
   */
  private AppHolderProvider appHolderProvider;

  private Provider<PunchLogPresenter> modelProvider;

  private Provider<PunchCalendarActivity> activityProvider;

  private Provider<PunchCalendarPresenter> presenterProvider;

  private DaggerPunchCalendarActivityComponent(
      DaggerPunchCalendarActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static DaggerPunchCalendarActivityComponentBuilder builder() {
    return new DaggerPunchCalendarActivityComponentBuilder();
  }

  /**
   * Order follows the dependencies, because a provider passed to a factory must already be
   * assigned or the factory would receive null. Because DoubleCheck memoizes, two inject calls on
   * one component give both activities the same PunchCalendarPresenter.
   */
  private void initialize(final DaggerPunchCalendarActivityComponentBuilder builder) {
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.modelProvider =
        DoubleCheck.provider(PunchCalendarModelFactory.create(builder.module, appHolderProvider));
    this.activityProvider =
        DoubleCheck.provider(PunchCalendarActivityFactory.create(builder.module));
    this.presenterProvider =
        DoubleCheck.provider(
            PunchCalendarPresenterFactory.create(
                builder.module, modelProvider, activityProvider, appHolderProvider));
  }

  @Override
  public void inject(PunchCalendarActivity activity) {
    injectActivity(activity);
  }

  /**
   * Returns the instance it was given, though inject ignores the return value.
   */
  private PunchCalendarActivity injectActivity(PunchCalendarActivity instance) {
    BaseActivityInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class DaggerPunchCalendarActivityComponentBuilder {
    private PunchCalendarModule module;

    private AppComponent appComponent;

    private DaggerPunchCalendarActivityComponentBuilder() {}

    /**
     * Throws IllegalStateException if setModule or setAppComponent was never called, reporting the
     * module first when both are absent.
     */
    public PunchCalendarComponent build() {
      if (module == null) {
        throw new IllegalStateException(
            PunchCalendarModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPunchCalendarActivityComponent(this);
    }

    /**
     * checkNotNull turns a null argument into an immediate NullPointerException, and a second call
     * overwrites the first module.
     */
    public DaggerPunchCalendarActivityComponentBuilder setModule(PunchCalendarModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerPunchCalendarActivityComponentBuilder setAppComponent(AppComponent appComponent) {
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
      // Guards against a null AppHolder, failing with NullPointerException and this message.
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
