/*
 * Wires IntensiveStep3Fragment to its presenter. The Builder supplies a module and an
 * AppComponent. An ArticleDownloader from the AppComponent feeds a cached ArticleListModel. The
 * model, the cached fragment and an AppHolder then feed the cached presenter, which inject passes
 * to each fragment through BaseFragmentInjector.
 */
package cn.edu.garmero.listen.di.intensive;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep3Module;
import cn.edu.garmero.listen.di.intensive.step4.Step3FragmentFactory;
import cn.edu.garmero.listen.di.intensive.step4.Step3ModelFactory;
import cn.edu.garmero.listen.di.intensive.step4.Step3PresenterFactory;
import cn.edu.garmero.listen.mvp.study.model.ArticleListModel;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep3Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep3Fragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveStep3ComponentImpl implements IntensiveStep3Component {
  /**
   * Wraps AppComponent.getSettings() as a Provider of ArticleDownloader. Only the model factory
   * consumes it.
   */
  private AuxiliaryProvider auxiliaryProvider;

  private Provider<ArticleListModel> modelProvider;

  private Provider<IntensiveStep3Fragment> fragmentProvider;

  /**
   * Assigned later than the others in initialize, but before the presenter factory that needs it.
   */
  private AppHolderProvider appHolderProvider;

  private Provider<IntensiveStep3Presenter> presenterImplProvider;

  /**
   * Private; Builder.build() has already checked that module and appComponent are non-null.
   */
  private IntensiveStep3ComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must precede the model factory, which takes this object; otherwise the factory would receive
    // null.
    this.auxiliaryProvider = new AuxiliaryProvider(builder.appComponent);

    // Unlike the other steps, the model takes no AppHolder here, only the ArticleDownloader.
    // DoubleCheck makes the first ArticleListModel the one returned from then on.
    this.modelProvider =
        DoubleCheck.provider(Step3ModelFactory.create(builder.module, auxiliaryProvider));

    this.fragmentProvider =
        DoubleCheck.provider(Step3FragmentFactory.create(builder.module));

    // This assignment has to stay above the presenter factory call; moving it below would pass
    // null to Step3PresenterFactory.create.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    // The view passed in is fragmentProvider's module-made fragment, not the instance given to
    // inject.
    this.presenterImplProvider =
        DoubleCheck.provider(
            Step3PresenterFactory.create(
                builder.module,
                modelProvider,
                fragmentProvider,
                appHolderProvider));
  }

  @Override
  public void inject(IntensiveStep3Fragment fragment) {
    injectFragment(fragment);
  }

  /**
   * One component produces one presenter: a second inject call reuses the cached instance.
   */
  private IntensiveStep3Fragment injectFragment(IntensiveStep3Fragment instance) {
    BaseFragmentInjector.injectPresenter(instance, presenterImplProvider.get());
    return instance;
  }

  public static final class Builder {
    private IntensiveStep3Module module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Setters may be called in either order. A missing value makes build throw an
     * IllegalStateException naming the type that was not set.
     */
    public IntensiveStep3Component build() {
      if (module == null) {
        throw new IllegalStateException(IntensiveStep3Module.class.getCanonicalName() + " must be set");
      }

      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }

      return new IntensiveStep3ComponentImpl(this);
    }

    public Builder setModule(IntensiveStep3Module module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Asks the AppComponent for the AppHolder on each get(); only the presenter factory uses it.
   */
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
      return Preconditions.checkNotNull(component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Not cached; each get() calls getSettings() on the AppComponent again.
   */
  private static class AuxiliaryProvider implements Provider<ArticleDownloader> {
    private final AppComponent component;

    AuxiliaryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ArticleDownloader get() {
      return provideAuxiliary();
    }

    public ArticleDownloader provideAuxiliary() {
      // Fails with a NullPointerException and this message if getSettings() returns null.
      return Preconditions.checkNotNull(component.getSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
