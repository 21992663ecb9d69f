/*
 * Builds the object graph for PunchCalendarFragment from a PunchCalendarModule and an
 * AppComponent. An EmptyModel and the fragment come from module factories, and a
 * PunchCalendarPresenter is built from both of them plus AppHolder. Each module-backed provider is
 * wrapped in DoubleCheck, so each object is created at most once per component. inject places that
 * presenter into the fragment it is given.
 */
package cn.edu.garmero.listen.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.fragment.PunchCalendarFragmentFactory;
import cn.edu.garmero.listen.di.fragment.PunchCalendarModelFactory;
import cn.edu.garmero.listen.di.fragment.PunchCalendarModule;
import cn.edu.garmero.listen.di.fragment.PunchCalendarPresenterFactory;
import cn.edu.garmero.listen.mvp.word.model.EmptyModel;
import cn.edu.garmero.listen.mvp.presenter3.PunchCalendarPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.PunchCalendarFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * PunchCalendarComponent自动构造类
 * 对应的Module :   punchCalendarModule!! 注意更新 !!
 *
 * @see PunchCalendarComponent
 */
public final class DaggerPunchCalendarComponent implements PunchCalendarComponent {
  /**
   * Despite the field name, this holds an EmptyModel; it is memoized and passed only to the
   * presenter factory.
   */
  private Provider<EmptyModel> presenterProvider;

  private Provider<PunchCalendarFragment> fragmentProvider;

  private Provider<PunchCalendarPresenter> interactorProvider;

  private AppHolderProvider appHolderProvider;

  private DaggerPunchCalendarComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Unlike the model factories of the other screens, this one takes only the module, so it does
    // not need appHolderProvider to exist yet.
    this.presenterProvider =
      DoubleCheck.provider(PunchCalendarModelFactory.create(builder.module));
    this.fragmentProvider =
      DoubleCheck.provider(PunchCalendarFragmentFactory.create(builder.module));
    // Assigned after the two providers above, which do not use it, but before interactorProvider,
    // whose factory captures it; moving this line below would give the presenter factory null.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.interactorProvider =
      DoubleCheck.provider(
        PunchCalendarPresenterFactory.create(
          builder.module,
          presenterProvider,
          fragmentProvider,
          appHolderProvider));
  }

  @Override
  public void inject(PunchCalendarFragment punchCalendarFragment) {
    injectPunchCalendarFragment(punchCalendarFragment);
  }

  private PunchCalendarFragment injectPunchCalendarFragment(PunchCalendarFragment instance) {
    // Memoized, so repeated inject calls on one component share a single PunchCalendarPresenter.
    BaseFragmentInjector.injectPresenter(instance, interactorProvider.get());
    return instance;
  }

  private static class AppHolderProvider implements Provider<AppHolder> {
    private final AppComponent appComponent;

    AppHolderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public AppHolder get() {

      // Fetched fresh on every get(); a null AppHolder throws NullPointerException with this
      // message.
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private PunchCalendarModule module;

    private AppComponent appComponent;

    private Builder() {}

    public PunchCalendarComponent build() {
      // The module is checked before the AppComponent, so the first missing input is the one
      // reported.
      if (module == null) {
        throw new IllegalStateException(PunchCalendarModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPunchCalendarComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null throws NullPointerException right away; calling again replaces the stored component.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder punchCalendarModule(PunchCalendarModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
