/*
 * Builds the object graph that hands WebActivity its WebPagePresenter. Builder takes a WebModule
 * and an AppComponent and build rejects either being unset; initialize then chains AppHolder into
 * the model factory, takes the activity from the module, and feeds model and activity to the
 * presenter factory. inject fetches the presenter and gives it to BaseActivityInjector, with
 * DoubleCheck keeping one model, activity and presenter per component.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.WebActivityFactory;
import cn.edu.garmero.listen.di.activity.WebModelFactory;
import cn.edu.garmero.listen.di.activity.WebModule;
import cn.edu.garmero.listen.di.activity.WebPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.WebBeanModel;
import cn.edu.garmero.listen.mvp.presenter2.WebPagePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WebActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebComponentImpl implements WebComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<WebBeanModel> interactorProvider;

  private Provider<WebActivity> activityProvider;

  private Provider<WebPagePresenter> presenterProvider;

  private WebComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the presenter factory needs the model and activity providers already assigned;
   * all creation waits until the first get.
   */
  private void initialize(final Builder builder) {
    this.appHolderProvider = new AppHolderProvider(builder.component);
    // The AppHolder reaches the presenter only through this model, since the presenter factory is
    // given no AppHolder provider.
    this.interactorProvider = DoubleCheck.provider(WebModelFactory.create(builder.module, appHolderProvider));
    this.activityProvider = DoubleCheck.provider(WebActivityFactory.create(builder.module));
    this.presenterProvider = DoubleCheck.provider(WebPresenterFactory.create(
        builder.module,
        interactorProvider,
        activityProvider));
  }

  @Override
  public void inject(WebActivity activity) {
    injectWebActivity(activity);
  }

  private WebActivity injectWebActivity(WebActivity instance) {
    // Fetching the presenter on the first call triggers creation of the model and activity binding
    // too; later calls on this component reuse the cached presenter.
    BaseActivityInjector.inject(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private WebModule module;

    private AppComponent component;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming the missing class when a setter was not called; the
     * module is checked before the AppComponent.
     */
    public WebComponent build() {
      if (module == null) {
        throw new IllegalStateException(WebModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new WebComponentImpl(this);
    }

    public Builder setModule(WebModule module) {
      // A null argument fails here with NullPointerException, so a null module cannot reach build.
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
      // Delegates to AppComponent on each call without caching; a null AppHolder fails with
      // NullPointerException carrying this message.
      return Preconditions.checkNotNull(component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
