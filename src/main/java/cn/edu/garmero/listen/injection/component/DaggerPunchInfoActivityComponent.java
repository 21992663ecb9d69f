/*
 * Builds the graph for the punch info screen and injects a PunchInfoPresenter into a
 * PunchInfoActivity once the builder has a PunchInfoModule and an AppComponent. The model is an
 * EmptyPresenter made from the module alone, so only the presenter factory needs the AppHolder.
 * The model, activity and presenter are cached per component, while the AppHolder is fetched anew
 * from the AppComponent each time.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.PunchInfoActivityFactory;
import cn.edu.garmero.listen.di.activity.PunchInfoModelFactory;
import cn.edu.garmero.listen.di.activity.PunchInfoModule;
import cn.edu.garmero.listen.di.activity.PunchInfoPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.EmptyPresenter;
import cn.edu.garmero.listen.mvp.presenter2.PunchInfoPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchInfoActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPunchInfoActivityComponent implements PunchInfoComponent {
  /**
   * Memoized EmptyPresenter, built by the model factory from the module with no AppHolder.
   */
  private Provider<EmptyPresenter> modelProvider;

  private Provider<PunchInfoActivity> activityProvider;

  private AppHolderProvider appHolderProvider;

  private Provider<PunchInfoPresenter> presenterProvider;

  private DaggerPunchInfoActivityComponent(DaggerPunchInfoActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static DaggerPunchInfoActivityComponentBuilder builder() {
    return new DaggerPunchInfoActivityComponentBuilder();
  }

  /**
   * The model and activity providers depend only on the module, so they can come before
   * appHolderProvider. All three must be set before the presenter factory is created, because
   * their values are passed to it.
   */
  private void initialize(final DaggerPunchInfoActivityComponentBuilder builder) {
    this.modelProvider = DoubleCheck.provider(PunchInfoModelFactory.create(builder.module));
    this.activityProvider = DoubleCheck.provider(PunchInfoActivityFactory.create(builder.module));
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.presenterProvider =
        DoubleCheck.provider(
            PunchInfoPresenterFactory.create(
                builder.module, modelProvider, activityProvider, appHolderProvider));
  }

  @Override
  public void inject(PunchInfoActivity activity) {
    injectActivity(activity);
  }

  /**
   * Since the presenter provider is memoized, injecting several activities from one component
   * gives them the same PunchInfoPresenter.
   */
  private PunchInfoActivity injectActivity(PunchInfoActivity instance) {
    BaseActivityInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class DaggerPunchInfoActivityComponentBuilder {
    private PunchInfoModule module;

    private AppComponent appComponent;

    private DaggerPunchInfoActivityComponentBuilder() {}

    /**
     * A missing module or AppComponent ends in IllegalStateException, with the module checked
     * first.
     */
    public PunchInfoComponent build() {
      if (module == null) {
        throw new IllegalStateException(PunchInfoModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPunchInfoActivityComponent(this);
    }

    /**
     * Null throws NullPointerException right away.
     */
    public DaggerPunchInfoActivityComponentBuilder setModule(PunchInfoModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerPunchInfoActivityComponentBuilder setAppComponent(AppComponent appComponent) {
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
      // Fails with NullPointerException and this message when getAppHolder returns null.
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
