/*
 * Builds the objects that IntensiveProcessGuideFragment needs and hands it a presenter. A Builder
 * collects a module and an AppComponent, and initialize turns them into providers. The AppHolder
 * comes from the AppComponent and is given to both the StudyDataModel and the presenter. The model
 * and fragment providers also feed the presenter. The model, fragment and presenter providers are
 * cached, so one component instance yields one presenter for every inject call.
 */
package cn.edu.garmero.listen.di.intensive;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveProcessGuideModule;
import cn.edu.garmero.listen.di.intensive.step4.ProcessGuideFragmentFactory;
import cn.edu.garmero.listen.di.intensive.step4.ProcessGuideModelFactory;
import cn.edu.garmero.listen.di.intensive.step4.ProcessGuidePresenterFactory;
import cn.edu.garmero.listen.mvp.study.model.StudyDataModel;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveProcessGuidePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveProcessGuideFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveProcessGuideComponentImpl implements IntensiveProcessGuideComponent {
  /**
   * Wraps AppComponent.getAppHolder() as a Provider. It is not cached, so each get() asks the
   * AppComponent again.
   */
  private AppHolderProvider appHolderProvider;

  private Provider<StudyDataModel> modelProvider;

  private Provider<IntensiveProcessGuideFragment> fragmentProvider;

  private Provider<IntensiveProcessGuidePresenter> presenterImplProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked that both
   * inputs are set.
   */
  private IntensiveProcessGuideComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must be assigned before the model and presenter factories are created, because they receive
    // this provider object; creating them first would pass them null.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    this.modelProvider =
        DoubleCheck.provider(ProcessGuideModelFactory.create(builder.module, appHolderProvider));

    this.fragmentProvider =
        DoubleCheck.provider(ProcessGuideFragmentFactory.create(builder.module));

    // The presenter's view comes from fragmentProvider, which is built from the module, not from
    // the fragment passed to inject.
    this.presenterImplProvider =
        DoubleCheck.provider(
            ProcessGuidePresenterFactory.create(
                builder.module, modelProvider, fragmentProvider, appHolderProvider));
  }

  @Override
  public void inject(IntensiveProcessGuideFragment fragment) {
    injectFragment(fragment);
  }

  /**
   * Injecting two fragments through one component gives both the same presenter, because
   * presenterImplProvider keeps returning its first result. inject ignores the returned instance.
   */
  private IntensiveProcessGuideFragment injectFragment(IntensiveProcessGuideFragment instance) {
    BaseFragmentInjector.injectPresenter(instance, presenterImplProvider.get());
    return instance;
  }

  public static final class Builder {
    private IntensiveProcessGuideModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * The setters may run in any order, and calling one again replaces the earlier value. A setter
     * that was never called makes build throw an IllegalStateException naming the missing type.
     */
    public IntensiveProcessGuideComponent build() {
      if (module == null) {
        throw new IllegalStateException(IntensiveProcessGuideModule.class.getCanonicalName() + " must be set");
      }

      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }

      return new IntensiveProcessGuideComponentImpl(this);
    }

    public Builder setModule(IntensiveProcessGuideModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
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
      return provideAppHolder();
    }

    public AppHolder provideAppHolder() {
      // Throws a NullPointerException with this message if the AppComponent returns null, instead
      // of passing null on to the model or presenter.
      return Preconditions.checkNotNull(component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
