/*
 * Hand-wires the object graph for AboutActivity: the Builder takes an AboutModule and an
 * AppComponent, initialize turns the module's factories into providers, and inject passes the
 * activity and a presenter to BaseActivityInjector. DoubleCheck caches the model, view and
 * presenter for the life of one component, while each AppHolder request goes through to
 * AppComponent.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.AboutActivityFactory;
import cn.edu.garmero.listen.di.activity.AboutModule;
import cn.edu.garmero.listen.di.activity.AboutPresenterFactory;
import cn.edu.garmero.listen.di.activity.AppHolderModelFactory;
import cn.edu.garmero.listen.mvp.presenter.ContactInfoModel;
import cn.edu.garmero.listen.mvp.presenter2.AboutPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AboutActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AboutActivityComponentImpl implements AboutActivityComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<ContactInfoModel> aboutModelProvider;

  private Provider<AboutActivity> aboutViewProvider;

  private Provider<AboutPresenter> aboutPresenterProvider;

  private AboutActivityComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Created first because the model and presenter factories below both take this provider;
    // assigning it later would hand them null.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    this.aboutModelProvider = DoubleCheck.provider(AppHolderModelFactory.create(builder.aboutModule, appHolderProvider));

    this.aboutViewProvider = DoubleCheck.provider(AboutActivityFactory.create(builder.aboutModule));

    // Must come after the model and view providers, since the factory receives those fields as
    // they stand at this point.
    this.aboutPresenterProvider = DoubleCheck.provider(AboutPresenterFactory.create(builder.aboutModule, aboutModelProvider, aboutViewProvider, appHolderProvider));
  }

  @Override
  public void inject(AboutActivity activity) {
    injectActivity(activity);
  }

  /**
   * Calling inject twice on one component passes the same presenter both times, because the
   * DoubleCheck wrapper returns its cached instance.
   */
  private AboutActivity injectActivity(AboutActivity instance) {
    BaseActivityInjector.inject(instance, aboutPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private AboutModule aboutModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both setters must have been called; a missing one fails here with IllegalStateException
     * naming the absent type, before any provider exists.
     */
    public AboutActivityComponent build() {
      if (aboutModule == null) {
        throw new IllegalStateException(AboutModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AboutActivityComponentImpl(this);
    }

    public Builder aboutModule(AboutModule aboutModule) {
      this.aboutModule = Preconditions.checkNotNull(aboutModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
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
      // A null from getAppHolder throws NullPointerException with this message when an AppHolder
      // is requested, not at build time.
      return Preconditions.checkNotNull(appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
