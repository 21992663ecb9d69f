/*
 * Builds the object graph that hands UserProfilesActivity its presenter. Builder collects a
 * UserProfilesModule and an AppComponent, build checks both, and initialize chains providers:
 * AppHolder from AppComponent feeds the model factory, the module supplies the activity binding,
 * and the presenter factory receives model, activity, AppHolder and the ArticleWordSyncer. inject
 * asks for the presenter and passes it to BaseActivityInjector. Model, activity and presenter are
 * wrapped in DoubleCheck, so one component yields one instance of each.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.UserProfilesActivityFactory;
import cn.edu.garmero.listen.di.activity.UserProfilesModelFactory;
import cn.edu.garmero.listen.di.activity.UserProfilesModule;
import cn.edu.garmero.listen.di.activity.UserProfilesPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.ProfileModel;
import cn.edu.garmero.listen.mvp.presenter2.UserProfilePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.UserProfilesActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserProfilesComponentImpl implements UserProfilesComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<ProfileModel> interactorProvider;

  private Provider<UserProfilesActivity> activityProvider;

  private ConfigHelperProvider configHelperProvider;

  private Provider<UserProfilePresenter> presenterProvider;

  private UserProfilesComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The providers must be assigned in this order because the presenter factory takes the earlier
   * ones as arguments; nothing is created here, objects are made lazily on the first get.
   */
  private void initialize(final Builder builder) {
    this.appHolderProvider = new AppHolderProvider(builder.component);
    // DoubleCheck caches the first model built, so the presenter and any later get on this
    // component share that one instance.
    this.interactorProvider =
        DoubleCheck.provider(
            UserProfilesModelFactory.create(builder.module, appHolderProvider));
    this.activityProvider =
        DoubleCheck.provider(UserProfilesActivityFactory.create(builder.module));
    // Not wrapped in DoubleCheck: each get calls AppComponent.getStudyRecordHelper again, and a
    // null result fails with NullPointerException.
    this.configHelperProvider = new ConfigHelperProvider(builder.component);
    this.presenterProvider =
        DoubleCheck.provider(
            UserProfilesPresenterFactory.create(
                builder.module,
                interactorProvider,
                activityProvider,
                appHolderProvider,
                configHelperProvider));
  }

  @Override
  public void inject(UserProfilesActivity activity) {
    injectUserProfilesActivity(activity);
  }

  private UserProfilesActivity injectUserProfilesActivity(UserProfilesActivity instance) {
    // The first inject builds the presenter and, through the provider chain, the model and
    // activity binding; a second inject on the same component receives the same cached presenter.
    BaseActivityInjector.inject(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private UserProfilesModule module;

    private AppComponent component;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the missing class if setModule or setComponent was never
     * called; the module is checked first.
     */
    public UserProfilesComponent build() {
      if (module == null) {
        throw new IllegalStateException(
            UserProfilesModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new UserProfilesComponentImpl(this);
    }

    public Builder setModule(UserProfilesModule module) {
      // Preconditions.checkNotNull throws NullPointerException immediately on null, so build sees
      // null only when the setter was skipped.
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
      // Every get delegates to AppComponent without caching; a null AppHolder throws
      // NullPointerException with this message rather than reaching the model or presenter.
      return Preconditions.checkNotNull(
          component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ConfigHelperProvider implements Provider<ArticleWordSyncer> {
    private final AppComponent component;

    ConfigHelperProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ArticleWordSyncer get() {
      return Preconditions.checkNotNull(
          component.getStudyRecordHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
