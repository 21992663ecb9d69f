/*
 * Wires IntensiveStep1Fragment to its presenter. The Builder's module and AppComponent become
 * providers in initialize. An AppHolder taken from the AppComponent feeds a cached WordStudyModel
 * and the presenter. The cached fragment and model providers feed the presenter, which inject
 * hands to the fragment through BaseFragmentInjector.
 */
package cn.edu.garmero.listen.di.intensive;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep1Module;
import cn.edu.garmero.listen.di.intensive.step4.Step1FragmentFactory;
import cn.edu.garmero.listen.di.intensive.step4.Step1ModelFactory;
import cn.edu.garmero.listen.di.intensive.step4.Step1PresenterFactory;
import cn.edu.garmero.listen.mvp.study.model.WordStudyModel;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep1Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep1Fragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveStep1ComponentImpl implements IntensiveStep1Component {
  /**
   * Reads the AppHolder from the AppComponent on each get(), with no caching at this level.
   */
  private AppHolderProvider appHolderProvider;

  private Provider<WordStudyModel> modelProvider;

  private Provider<IntensiveStep1Fragment> fragmentProvider;

  private Provider<IntensiveStep1Presenter> presenterImplProvider;

  /**
   * Reached only through Builder.build(), so builder.module and builder.appComponent are non-null
   * here.
   */
  private IntensiveStep1ComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Set first because the model and presenter factories below take this object as an argument.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    // DoubleCheck.provider makes the first get() create the WordStudyModel, and every later call
    // returns that same object, even when called from several threads.
    this.modelProvider =
        DoubleCheck.provider(Step1ModelFactory.create(builder.module, appHolderProvider));

    this.fragmentProvider =
        DoubleCheck.provider(Step1FragmentFactory.create(builder.module));

    // The view given to the presenter comes from the module's fragment factory, not from the
    // instance later passed to inject.
    this.presenterImplProvider =
        DoubleCheck.provider(
            Step1PresenterFactory.create(
                builder.module, modelProvider, fragmentProvider, appHolderProvider));
  }

  @Override
  public void inject(IntensiveStep1Fragment fragment) {
    injectFragment(fragment);
  }

  /**
   * Each call hands over the same cached presenter, so two fragments injected by one component
   * share it.
   */
  private IntensiveStep1Fragment injectFragment(IntensiveStep1Fragment instance) {
    BaseFragmentInjector.injectPresenter(instance, presenterImplProvider.get());
    return instance;
  }

  public static final class Builder {
    private IntensiveStep1Module module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Each setter rejects null at once with a NullPointerException. build reports a setter that
     * was never called with an IllegalStateException.
     */
    public IntensiveStep1Component build() {
      if (module == null) {
        throw new IllegalStateException(IntensiveStep1Module.class.getCanonicalName() + " must be set");
      }

      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }

      return new IntensiveStep1ComponentImpl(this);
    }

    public Builder setModule(IntensiveStep1Module module) {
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
      // A null AppHolder from the AppComponent fails here with a NullPointerException carrying
      // this message.
      return Preconditions.checkNotNull(component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
