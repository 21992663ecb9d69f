/*
 * Hand-wires the object graph for CancellationActivity from a CancellationModule and an
 * AppComponent supplied to the Builder. initialize converts the module's factories into providers,
 * and inject passes the activity with its presenter to BaseActivityInjector. DoubleCheck caches
 * the BlankModel, the view and the CancellationPresenter once per component, while each AppHolder
 * request goes to AppComponent.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.CancellationActivityFactory;
import cn.edu.garmero.listen.di.activity.CancellationModule;
import cn.edu.garmero.listen.di.activity.CancellationPresenterFactory;
import cn.edu.garmero.listen.di.activity.ProvideCancellationModelFactory;
import cn.edu.garmero.listen.mvp.presenter.BlankModel;
import cn.edu.garmero.listen.mvp.presenter2.CancellationPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.CancellationActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CancellationActivityComponentImpl implements CancellationActivityComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<BlankModel> cancellationModelProvider;

  private Provider<CancellationActivity> cancellationViewProvider;

  private Provider<CancellationPresenter> cancellationPresenterProvider;

  private CancellationActivityComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Both the model factory and the presenter factory take this provider, so it must be assigned
    // before them.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    // The first get builds one BlankModel through the factory given the module and the AppHolder
    // provider; DoubleCheck returns that object on every later get.
    this.cancellationModelProvider = DoubleCheck.provider(ProvideCancellationModelFactory.create(builder.cancellationModule, appHolderProvider));

    this.cancellationViewProvider = DoubleCheck.provider(CancellationActivityFactory.create(builder.cancellationModule));

    // Has to follow the model and view assignments, because the factory receives those fields'
    // current values.
    this.cancellationPresenterProvider = DoubleCheck.provider(CancellationPresenterFactory.create(builder.cancellationModule, cancellationModelProvider, cancellationViewProvider, appHolderProvider));
  }

  @Override
  public void inject(CancellationActivity activity) {
    injectActivity(activity);
  }

  /**
   * The presenter is created on the first inject and reused by any later inject on the same
   * component.
   */
  private CancellationActivity injectActivity(CancellationActivity instance) {
    BaseActivityInjector.inject(instance, cancellationPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private CancellationModule cancellationModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A builder missing either dependency throws IllegalStateException; the module is checked
     * first, so its name is reported when both are absent.
     */
    public CancellationActivityComponent build() {
      if (cancellationModule == null) {
        throw new IllegalStateException(CancellationModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CancellationActivityComponentImpl(this);
    }

    public Builder cancellationModule(CancellationModule cancellationModule) {
      this.cancellationModule = Preconditions.checkNotNull(cancellationModule);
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
      // No caching here: every get calls getAppHolder, and a null return throws
      // NullPointerException.
      return Preconditions.checkNotNull(appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
