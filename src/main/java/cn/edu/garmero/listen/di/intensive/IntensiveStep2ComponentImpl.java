/*
 * Wires IntensiveStep2Fragment to its presenter. initialize turns the Builder's module and
 * AppComponent into providers. The AppComponent supplies two values: an AppHolder and an
 * ArticleDownloader. Both go to a cached ArticleDownloadModel, while the presenter receives only
 * the model, the cached fragment and the AppHolder. inject passes that one cached presenter to
 * each fragment through BaseFragmentInjector.
 */
package cn.edu.garmero.listen.di.intensive;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep2Module;
import cn.edu.garmero.listen.di.intensive.step4.Step2FragmentFactory;
import cn.edu.garmero.listen.di.intensive.step4.Step2ModelFactory;
import cn.edu.garmero.listen.di.intensive.step4.Step2PresenterFactory;
import cn.edu.garmero.listen.mvp.study.model.ArticleDownloadModel;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep2Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep2Fragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveStep2ComponentImpl implements IntensiveStep2Component {
  /**
   * Supplies the AppHolder to both the model and the presenter.
   */
  private AppHolderProvider appHolderProvider;

  /**
   * Supplies the ArticleDownloader that AppComponent.getSettings() returns. Only the model factory
   * uses it.
   */
  private AuxiliaryProvider auxiliaryProvider;

  private Provider<ArticleDownloadModel> modelProvider;

  private Provider<IntensiveStep2Fragment> fragmentProvider;

  private Provider<IntensiveStep2Presenter> presenterImplProvider;

  /**
   * Private; Builder.build() checks both inputs before calling it.
   */
  private IntensiveStep2ComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Both adapter providers must exist before the model factory is created, since it takes them
    // as arguments; reordering would hand it null.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    this.auxiliaryProvider = new AuxiliaryProvider(builder.appComponent);

    // Cached: the first get() builds the ArticleDownloadModel, and later calls reuse it.
    this.modelProvider =
        DoubleCheck.provider(Step2ModelFactory.create(builder.module, appHolderProvider, auxiliaryProvider));

    this.fragmentProvider =
        DoubleCheck.provider(Step2FragmentFactory.create(builder.module));

    // The presenter gets appHolderProvider but not auxiliaryProvider; it reaches the
    // ArticleDownloader only through the model, if at all.
    this.presenterImplProvider =
        DoubleCheck.provider(
            Step2PresenterFactory.create(
                builder.module, modelProvider, fragmentProvider, appHolderProvider));
  }

  @Override
  public void inject(IntensiveStep2Fragment fragment) {
    injectFragment(fragment);
  }

  /**
   * The presenter is built on first use and reused afterwards, so every fragment injected by this
   * component receives the same one.
   */
  private IntensiveStep2Fragment injectFragment(IntensiveStep2Fragment instance) {
    BaseFragmentInjector.injectPresenter(instance, presenterImplProvider.get());
    return instance;
  }

  public static final class Builder {
    private IntensiveStep2Module module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A missing module or AppComponent makes build throw an IllegalStateException naming that
     * type. Passing null to a setter fails earlier, with a NullPointerException.
     */
    public IntensiveStep2Component build() {
      if (module == null) {
        throw new IllegalStateException(IntensiveStep2Module.class.getCanonicalName() + " must be set");
      }

      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }

      return new IntensiveStep2ComponentImpl(this);
    }

    public Builder setModule(IntensiveStep2Module module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Not cached, so each get() calls getSettings() on the AppComponent again.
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
      // Throws a NullPointerException with this message on a null AppHolder.
      return Preconditions.checkNotNull(component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
