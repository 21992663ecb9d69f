/*
 * Hand-wires the object graph for BindPhoneNumActivity: the Builder takes a BindPhoneNumModule and
 * an AppComponent, initialize builds the providers in dependency order, and inject passes the
 * activity and its presenter to BaseActivityInjector. DoubleCheck caches the AccountModel, the
 * view and the BindPhoneNumPresenter once per component, whereas the AppHolder is read from
 * AppComponent on every request.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.BindPhoneNumModule;
import cn.edu.garmero.listen.di.activity.ProvideBindPhoneNumActivityFactory;
import cn.edu.garmero.listen.di.activity.ProvideBindPhoneNumModelFactory;
import cn.edu.garmero.listen.di.activity.ProvideBindPhoneNumPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.AccountModel;
import cn.edu.garmero.listen.mvp.presenter2.BindPhoneNumPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.BindPhoneNumActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BindPhoneNumActivityComponentImpl implements BindPhoneNumActivityComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<AccountModel> bindPhoneNumModelProvider;

  private Provider<BindPhoneNumActivity> bindPhoneNumViewProvider;

  private Provider<BindPhoneNumPresenter> bindPhoneNumPresenterProvider;

  private BindPhoneNumActivityComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Created first so the model and presenter factories below receive a real provider instead of
    // a null field.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    this.bindPhoneNumModelProvider = DoubleCheck.provider(ProvideBindPhoneNumModelFactory.create(builder.bindPhoneNumModule, appHolderProvider));

    // The view comes from the module's factory alone; it takes no provider arguments.
    this.bindPhoneNumViewProvider = DoubleCheck.provider(ProvideBindPhoneNumActivityFactory.create(builder.bindPhoneNumModule));

    // Assigned last because the factory takes the model, view and AppHolder provider fields as
    // they stand at this moment.
    this.bindPhoneNumPresenterProvider = DoubleCheck.provider(ProvideBindPhoneNumPresenterFactory.create(builder.bindPhoneNumModule, bindPhoneNumModelProvider, bindPhoneNumViewProvider, appHolderProvider));
  }

  @Override
  public void inject(BindPhoneNumActivity activity) {
    injectActivity(activity);
  }

  /**
   * Because the presenter provider caches, every inject on one component instance hands over the
   * same BindPhoneNumPresenter.
   */
  private BindPhoneNumActivity injectActivity(BindPhoneNumActivity instance) {
    BaseActivityInjector.inject(instance, bindPhoneNumPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private BindPhoneNumModule bindPhoneNumModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * The module is checked first, then the AppComponent, so a builder with neither set fails with
     * the module's name.
     */
    public BindPhoneNumActivityComponent build() {
      if (bindPhoneNumModule == null) {
        throw new IllegalStateException(BindPhoneNumModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new BindPhoneNumActivityComponentImpl(this);
    }

    public Builder bindPhoneNumModule(BindPhoneNumModule bindPhoneNumModule) {
      this.bindPhoneNumModule = Preconditions.checkNotNull(bindPhoneNumModule);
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
      // Queried again on every get; a null AppHolder throws NullPointerException carrying this
      // message.
      return Preconditions.checkNotNull(appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
