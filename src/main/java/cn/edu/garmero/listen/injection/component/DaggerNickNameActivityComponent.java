/*
 * Wires the nickname screen. The builder collects a NickNameModule and an AppComponent, and the
 * component then injects a NickNamePresenter built from a CommonPresenter model, the activity and
 * the AppHolder. The model, activity and presenter are each created once per component. The
 * AppHolder is looked up through the AppComponent whenever a factory asks for it.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.NickNameActivityFactory;
import cn.edu.garmero.listen.di.activity.NickNameModelFactory;
import cn.edu.garmero.listen.di.activity.NickNameModule;
import cn.edu.garmero.listen.di.activity.NickNamePresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.CommonPresenter;
import cn.edu.garmero.listen.mvp.presenter2.NickNamePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.NickNameActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNickNameActivityComponent implements NickNameComponent {
  private AppHolderProvider appHolderProvider;

  /**
   * Memoized CommonPresenter, passed to the presenter factory in the model position.
   */
  private Provider<CommonPresenter> modelProvider;

  private Provider<NickNameActivity> activityProvider;

  private Provider<NickNamePresenter> presenterProvider;

  private DaggerNickNameActivityComponent(DaggerNickNameActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static DaggerNickNameActivityComponentBuilder builder() {
    return new DaggerNickNameActivityComponentBuilder();
  }

  /**
   * The app-holder provider comes first because both the model factory and the presenter factory
   * take it. The presenter factory comes last since it depends on every other provider.
   */
  private void initialize(final DaggerNickNameActivityComponentBuilder builder) {
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.modelProvider =
        DoubleCheck.provider(NickNameModelFactory.create(builder.module, appHolderProvider));
    this.activityProvider = DoubleCheck.provider(NickNameActivityFactory.create(builder.module));
    this.presenterProvider =
        DoubleCheck.provider(
            NickNamePresenterFactory.create(
                builder.module, modelProvider, activityProvider, appHolderProvider));
  }

  @Override
  public void inject(NickNameActivity activity) {
    injectActivity(activity);
  }

  /**
   * Sets the presenter through BaseActivityInjector; because the provider is memoized, repeated
   * injections share one presenter.
   */
  private NickNameActivity injectActivity(NickNameActivity instance) {
    BaseActivityInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class DaggerNickNameActivityComponentBuilder {
    private NickNameModule module;

    private AppComponent appComponent;

    private DaggerNickNameActivityComponentBuilder() {}

    /**
     * Each missing dependency raises IllegalStateException with that class's canonical name,
     * checking the module before the AppComponent.
     */
    public NickNameComponent build() {
      if (module == null) {
        throw new IllegalStateException(NickNameModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNickNameActivityComponent(this);
    }

    /**
     * Passing null throws NullPointerException at once, before build is reached.
     */
    public DaggerNickNameActivityComponentBuilder setModule(NickNameModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerNickNameActivityComponentBuilder setAppComponent(AppComponent appComponent) {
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
      // A null AppHolder from the AppComponent raises NullPointerException with this message
      // instead of being passed on.
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
