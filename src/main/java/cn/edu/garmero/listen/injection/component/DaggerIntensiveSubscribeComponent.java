/*
 * Builds the subscribe screen's presenter from a model and the module-supplied activity, then
 * hands it to the activity through BaseActivityInjector. The only object taken from the parent
 * AppComponent is AppHolder, which feeds the model. Unlike the intensive-list component, the
 * presenter does not receive AppHolder directly. Both the module and the AppComponent must be set
 * on the Builder before build().
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.IntensiveSubscribeActivityFactory;
import cn.edu.garmero.listen.di.activity.IntensiveSubscribeModelFactory;
import cn.edu.garmero.listen.di.activity.IntensiveSubscribeModule;
import cn.edu.garmero.listen.di.activity.IntensiveSubscribePresenterFactory;
import cn.edu.garmero.listen.mvp.model.activity.IntensiveSubscribeModel;
import cn.edu.garmero.listen.mvp.presenter2.IntensiveSubscribePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.IntensiveSubscribeActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerIntensiveSubscribeComponent implements IntensiveSubscribeComponent {
  /**
   * Caches nothing itself; each get() asks the AppComponent, which returns its own cached
   * AppHolder.
   */
  private AppHolderProvider appHolderProvider;

  private Provider<IntensiveSubscribeActivity> subscribeActivityProvider;

  private Provider<IntensiveSubscribeModel> subscribeModelProvider;

  private Provider<IntensiveSubscribePresenter> presenterProvider;

  private DaggerIntensiveSubscribeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The model is assigned before the presenter because the presenter factory is given
   * subscribeModelProvider, which would still be null if assigned later.
   */
  private void initialize(final Builder builder) {

    this.appHolderProvider = new AppHolderProvider(builder.component);

    this.subscribeModelProvider = DoubleCheck.provider(IntensiveSubscribeModelFactory.create(builder.module, appHolderProvider));

    this.subscribeActivityProvider = DoubleCheck.provider(IntensiveSubscribeActivityFactory.create(builder.module));

    this.presenterProvider = DoubleCheck.provider(IntensiveSubscribePresenterFactory.create(builder.module, subscribeModelProvider, subscribeActivityProvider));
  }

  @Override
  public void inject(IntensiveSubscribeActivity activity) {
    injectActivity(activity);
  }

  /**
   * Repeated inject calls on one component pass the same presenter, since presenterProvider is a
   * DoubleCheck.
   */
  private IntensiveSubscribeActivity injectActivity(IntensiveSubscribeActivity instance) {
    BaseActivityInjector.inject(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private IntensiveSubscribeModule module;

    private AppComponent component;

    private Builder() {
    }

    /**
     * Both fields are required; there is no fallback module or parent component.
     */
    public IntensiveSubscribeComponent build() {
      if (module == null) {
        throw new IllegalStateException(IntensiveSubscribeModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIntensiveSubscribeComponent(this);
    }

    public Builder setModule(IntensiveSubscribeModule module) {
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
      // A null from getAppHolder becomes a NullPointerException with this message each time get()
      // is called.
      return Preconditions.checkNotNull(component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
