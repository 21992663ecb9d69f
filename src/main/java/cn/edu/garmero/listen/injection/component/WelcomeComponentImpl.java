/*
 * Builds the object graph that hands WelcomeActivity its WelcomePresenter. Builder takes a
 * WelcomeModule and an AppComponent and build refuses either missing; initialize chains AppHolder
 * into the PreferenceStateModel factory, takes the activity from the module, and gives model,
 * activity and AppHolder to the presenter factory. Unlike the other activities here, inject passes
 * the presenter to BaseWelcomeInjector. DoubleCheck keeps one model, activity and presenter per
 * component instance.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.WelcomeActivityFactory;
import cn.edu.garmero.listen.di.activity.WelcomeModelFactory;
import cn.edu.garmero.listen.di.activity.WelcomeModule;
import cn.edu.garmero.listen.di.activity.WelcomePresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.PreferenceStateModel;
import cn.edu.garmero.listen.mvp.presenter2.WelcomePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WelcomeActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseWelcomeInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomeComponentImpl implements WelcomeComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<PreferenceStateModel> interactorProvider;

  private Provider<WelcomeActivity> activityProvider;

  private Provider<WelcomePresenter> presenterProvider;

  private WelcomeComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The model and activity providers must exist before the presenter provider, which receives
   * them; objects are only built on the first get.
   */
  private void initialize(final Builder builder) {
    this.appHolderProvider = new AppHolderProvider(builder.component);
    // Cached by DoubleCheck, so the presenter and any other consumer in this component share one
    // PreferenceStateModel.
    this.interactorProvider =
        DoubleCheck.provider(WelcomeModelFactory.create(builder.module, appHolderProvider));
    this.activityProvider =
        DoubleCheck.provider(WelcomeActivityFactory.create(builder.module));
    // The raw appHolderProvider is passed as well, so the presenter asks AppComponent for its
    // AppHolder directly rather than through the model.
    this.presenterProvider =
        DoubleCheck.provider(
            WelcomePresenterFactory.create(
                builder.module, interactorProvider, activityProvider, appHolderProvider));
  }

  @Override
  public void inject(WelcomeActivity activity) {
    injectWelcomeActivity(activity);
  }

  private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
    // The first call builds the presenter along with its model and activity binding; repeated
    // inject calls on this component receive the same presenter.
    BaseWelcomeInjector.inject(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private WelcomeModule module;

    private AppComponent component;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the unset class; the module check runs before the
     * AppComponent check.
     */
    public WelcomeComponent build() {
      if (module == null) {
        throw new IllegalStateException(WelcomeModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new WelcomeComponentImpl(this);
    }

    public Builder setModule(WelcomeModule module) {
      // checkNotNull throws NullPointerException right away, so build only finds null when this
      // setter was never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }

  private static class AppHolderProvider implements Provider<AppHolder> {
    private final AppComponent component;

    AppHolderProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppHolder get() {
      // Calls AppComponent on every get with no caching here; a null AppHolder raises
      // NullPointerException with this message.
      return Preconditions.checkNotNull(
          component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
