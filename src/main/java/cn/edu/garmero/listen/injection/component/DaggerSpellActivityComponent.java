/*
 * Provides the spelling screen's presenter. Given a SpellModule and an AppComponent, the component
 * builds a SpellPresenter from a PlaceholderModel, the SpellActivity and the AppHolder, and
 * injects it into the activity. The model and activity need only the module, while the AppHolder
 * comes from the AppComponent on each request. Each memoized provider creates its object once per
 * component.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.SpellActivityFactory;
import cn.edu.garmero.listen.di.activity.SpellModelFactory;
import cn.edu.garmero.listen.di.activity.SpellModule;
import cn.edu.garmero.listen.di.activity.SpellPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.PlaceholderModel;
import cn.edu.garmero.listen.mvp.presenter2.SpellPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;
import cn.edu.garmero.listen.mvp.ui.activity.study.SpellActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSpellActivityComponent implements SpellComponent {
  /**
   * Memoized PlaceholderModel made from the module alone.
   */
  private Provider<PlaceholderModel> modelProvider;

  private Provider<SpellActivity> activityProvider;

  private AppHolderProvider appHolderProvider;

  private Provider<SpellPresenter> presenterProvider;

  private DaggerSpellActivityComponent(DaggerSpellActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static DaggerSpellActivityComponentBuilder builder() {
    return new DaggerSpellActivityComponentBuilder();
  }

  /**
   * The model and activity providers are independent of the AppComponent and are built first.
   * appHolderProvider must follow before the presenter factory, which receives the current values
   * of all three.
   */
  private void initialize(final DaggerSpellActivityComponentBuilder builder) {
    this.modelProvider = DoubleCheck.provider(SpellModelFactory.create(builder.module));
    this.activityProvider = DoubleCheck.provider(SpellActivityFactory.create(builder.module));
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.presenterProvider =
        DoubleCheck.provider(
            SpellPresenterFactory.create(
                builder.module, modelProvider, activityProvider, appHolderProvider));
  }

  @Override
  public void inject(SpellActivity activity) {
    injectActivity(activity);
  }

  /**
   * Injects the presenter through BaseActivityInjector; the cached provider means repeated
   * injections share one SpellPresenter.
   */
  private SpellActivity injectActivity(SpellActivity instance) {
    BaseActivityInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class DaggerSpellActivityComponentBuilder {
    private SpellModule module;

    private AppComponent appComponent;

    private DaggerSpellActivityComponentBuilder() {}

    /**
     * Fails with IllegalStateException if either dependency is absent, with the module checked
     * first.
     */
    public SpellComponent build() {
      if (module == null) {
        throw new IllegalStateException(SpellModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSpellActivityComponent(this);
    }

    /**
     * A null module throws NullPointerException immediately.
     */
    public DaggerSpellActivityComponentBuilder setModule(SpellModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerSpellActivityComponentBuilder setAppComponent(AppComponent appComponent) {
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
      // Throws NullPointerException with this message when getAppHolder returns null.
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
