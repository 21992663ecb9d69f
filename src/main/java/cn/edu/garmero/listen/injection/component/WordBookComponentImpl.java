/*
 * Builds the object graph that hands WordBookActivity its WordBookPresenter. Builder takes a
 * WordBookModule and an AppComponent and build throws if either is unset; initialize chains
 * AppHolder into the WordPagingModel factory, takes the activity from the module, and gives model,
 * activity and AppHolder to the presenter factory. inject fetches the presenter and passes it to
 * BaseActivityInjector. DoubleCheck keeps one model, activity and presenter per component
 * instance.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.WordBookActivityFactory;
import cn.edu.garmero.listen.di.activity.WordBookModelFactory;
import cn.edu.garmero.listen.di.activity.WordBookModule;
import cn.edu.garmero.listen.di.activity.WordBookPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.WordPagingModel;
import cn.edu.garmero.listen.mvp.presenter2.WordBookPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WordBookActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordBookComponentImpl implements WordBookComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<WordPagingModel> interactorProvider;

  private Provider<WordBookActivity> activityProvider;

  private Provider<WordBookPresenter> presenterProvider;

  private WordBookComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The presenter factory receives the earlier providers, so they must be assigned first; nothing
   * is constructed until the first get.
   */
  private void initialize(final Builder builder) {
    this.appHolderProvider = new AppHolderProvider(builder.component);
    // DoubleCheck returns the same WordPagingModel on every get, so the presenter works on the one
    // instance this component holds.
    this.interactorProvider =
        DoubleCheck.provider(WordBookModelFactory.create(builder.module, appHolderProvider));
    this.activityProvider =
        DoubleCheck.provider(WordBookActivityFactory.create(builder.module));
    // The uncached appHolderProvider is also handed over, so each AppHolder lookup by the
    // presenter goes straight to AppComponent.
    this.presenterProvider =
        DoubleCheck.provider(
            WordBookPresenterFactory.create(
                builder.module, interactorProvider, activityProvider, appHolderProvider));
  }

  @Override
  public void inject(WordBookActivity activity) {
    injectWordBookActivity(activity);
  }

  private WordBookActivity injectWordBookActivity(WordBookActivity instance) {
    // The first call creates the presenter together with its model and activity binding; a later
    // inject on this component reuses the cached presenter.
    BaseActivityInjector.inject(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private WordBookModule module;

    private AppComponent component;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the class that was never set; the module is checked
     * before the AppComponent.
     */
    public WordBookComponent build() {
      if (module == null) {
        throw new IllegalStateException(WordBookModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new WordBookComponentImpl(this);
    }

    public Builder setModule(WordBookModule module) {
      // Null is rejected immediately with NullPointerException, so build only sees null when
      // setModule was skipped.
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
      // Delegates to AppComponent on each call without caching; a null AppHolder throws
      // NullPointerException with this message.
      return Preconditions.checkNotNull(
          component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
