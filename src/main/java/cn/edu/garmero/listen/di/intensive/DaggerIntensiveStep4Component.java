/*
 * Builds the object graph for the fourth intensive-study step and stores its presenter into a
 * fragment. The builder collects a module and an AppComponent, and the constructor wires the
 * providers once. Each inject call takes the presenter from a cached provider and hands it to
 * BaseFragmentInjector. The app holder and downloader are fetched from the AppComponent on every
 * request, while the model, fragment and presenter are each made once per component and then
 * reused.
 */
package cn.edu.garmero.listen.di.intensive;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep4FragmentFactory;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep4Module;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep4PresenterFactory;
import cn.edu.garmero.listen.di.intensive.step4.Step4ModelFactory;
import cn.edu.garmero.listen.mvp.study.model.IntensiveStudyModel;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep4Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep4Fragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerIntensiveStep4Component implements IntensiveStep4Component {
  /**
   * Supplies the ArticleDownloader, which the AppComponent exposes through getSettings, to the
   * model factory.
   */
  private ServiceProvider serviceProvider;

  private AppHolderProvider appHolderProvider;

  /**
   * Yields the IntensiveStudyModel built from the module, app holder and downloader; DoubleCheck
   * keeps the first instance, so later get calls return it.
   */
  private Provider<IntensiveStudyModel> presenterProvider;

  /**
   * Fragment supplied by the module to the presenter factory; inject does not feed its argument
   * into this provider.
   */
  private Provider<IntensiveStep4Fragment> fragmentProvider;

  private Provider<IntensiveStep4Presenter> stepPresenterProvider;

  private DaggerIntensiveStep4Component(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    this.serviceProvider = new ServiceProvider(builder.appComponent);

    this.presenterProvider =
        DoubleCheck.provider(
            Step4ModelFactory.create(
                builder.module, appHolderProvider, serviceProvider));

    this.fragmentProvider =
        DoubleCheck.provider(IntensiveStep4FragmentFactory.create(builder.module));

    this.stepPresenterProvider =
        DoubleCheck.provider(
            IntensiveStep4PresenterFactory.create(
                builder.module,
                presenterProvider,
                fragmentProvider,
                appHolderProvider));
  }

  @Override
  public void inject(IntensiveStep4Fragment fragment) {
    injectFragment(fragment);
  }

  private IntensiveStep4Fragment injectFragment(IntensiveStep4Fragment instance) {
    // The presenter provider is memoized, so every fragment injected through one component gets
    // the same presenter.
    BaseFragmentInjector.injectPresenter(instance, stepPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private IntensiveStep4Module module;

    private AppComponent appComponent;

    private Builder() {}

    public IntensiveStep4Component build() {
      // Fails fast with IllegalStateException naming the missing dependency, so initialize never
      // sees an unset field.
      if (module == null) {
        throw new IllegalStateException(IntensiveStep4Module.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIntensiveStep4Component(this);
    }

    public Builder setModule(IntensiveStep4Module module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class ServiceProvider implements Provider<ArticleDownloader> {
    private final AppComponent appComponent;

    ServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ArticleDownloader get() {
      // Not cached: each get calls getSettings again, and a null result raises
      // NullPointerException with this message.
      return Preconditions.checkNotNull(
          appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppHolderProvider implements Provider<AppHolder> {
    private final AppComponent appComponent;

    AppHolderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppHolder get() {
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
