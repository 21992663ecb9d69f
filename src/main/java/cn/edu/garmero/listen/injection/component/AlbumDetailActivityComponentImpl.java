/*
 * Hand-wires the object graph for AlbumDetailActivity from an AlbumDetailModule and an
 * AppComponent, both supplied through the Builder. initialize creates the providers in dependency
 * order, and the first inject call pulls the presenter. The presenter factory also receives the
 * AppHolder and ArticleDownloader pass-through providers alongside the cached model and view.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.AlbumDetailActivityFactory;
import cn.edu.garmero.listen.di.activity.AlbumDetailModelFactory;
import cn.edu.garmero.listen.di.activity.AlbumDetailModule;
import cn.edu.garmero.listen.di.activity.AlbumDetailPresenterFactory;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticleModel;
import cn.edu.garmero.listen.mvp.presenter2.AlbumDetailPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumDetailActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the Album Detail graph. Model, view and presenter are cached per component, while
 * AppHolder and ArticleDownloader are fetched from AppComponent on each use.
 */
public final class AlbumDetailActivityComponentImpl implements AlbumDetailComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<ArticleModel> albumDetailModelProvider;

  private Provider<AlbumDetailActivity> albumDetailViewProvider;

  private CommonHelperProvider commonHelperProvider;

  private Provider<AlbumDetailPresenter> albumDetailPresenterProvider;

  private AlbumDetailActivityComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Built first since both the model factory and the presenter factory take it; the presenter
    // receives this same provider object rather than a separate one.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    this.albumDetailModelProvider = DoubleCheck.provider(AlbumDetailModelFactory.create(builder.albumDetailModule, appHolderProvider));

    this.albumDetailViewProvider = DoubleCheck.provider(AlbumDetailActivityFactory.create(builder.albumDetailModule));

    // ArticleDownloader comes from AppComponent.getSettings(); it is not cached by this component.
    this.commonHelperProvider = new CommonHelperProvider(builder.appComponent);

    // Depends on all four providers above, so it must stay last; the factory takes the module plus
    // the model, view, AppHolder and ArticleDownloader providers in that order.
    this.albumDetailPresenterProvider = DoubleCheck.provider(AlbumDetailPresenterFactory.create(builder.albumDetailModule, albumDetailModelProvider, albumDetailViewProvider, appHolderProvider, commonHelperProvider));
  }

  @Override
  public void inject(AlbumDetailActivity activity) {
    injectActivity(activity);
  }

  /**
   * Only the presenter is fetched here; the activity passed in is not given to any provider, and
   * the presenter's view comes from the module's factory. Repeated inject calls on one component
   * reuse one presenter.
   */
  private AlbumDetailActivity injectActivity(AlbumDetailActivity instance) {
    BaseActivityInjector.inject(instance, albumDetailPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private AlbumDetailModule albumDetailModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks the module before the AppComponent, so when neither is set the message names
     * AlbumDetailModule.
     */
    public AlbumDetailComponent build() {
      if (albumDetailModule == null) {
        throw new IllegalStateException(AlbumDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AlbumDetailActivityComponentImpl(this);
    }

    public Builder albumDetailModule(AlbumDetailModule albumDetailModule) {
      // checkNotNull throws NullPointerException on a null argument right away, so build's checks
      // only catch a setter that was never called.
      this.albumDetailModule = Preconditions.checkNotNull(albumDetailModule);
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
      // Each call goes through to AppComponent without caching; a null AppHolder throws
      // NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CommonHelperProvider implements Provider<ArticleDownloader> {
    private final AppComponent appComponent;

    CommonHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ArticleDownloader get() {
      // The ArticleDownloader binding is read through getSettings(); a null result throws
      // NullPointerException.
      return Preconditions.checkNotNull(appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
