/*
 * Hand-wires the object graph for ArticleListActivity from an ArticleListModule and an
 * AppComponent set on the Builder. initialize creates the providers in dependency order, ending
 * with the presenter, whose factory receives the ArticleLogModel, view, AppHolder and
 * ArticleDownloader providers. inject then passes the activity and the cached presenter to
 * BaseActivityInjector.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ArticleListModule;
import cn.edu.garmero.listen.di.activity.ProvideArticleListActivityFactory;
import cn.edu.garmero.listen.di.activity.ProvideArticleListModelFactory;
import cn.edu.garmero.listen.di.activity.ProvideArticleListPresenterFactory;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.ArticleLogModel;
import cn.edu.garmero.listen.mvp.presenter2.ArticleListPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ArticleListActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the Article List graph. Model, view and presenter are cached per component; AppHolder and
 * ArticleDownloader pass through to AppComponent on each call.
 */
public final class ArticleListActivityComponentImpl implements ArticleListActivityComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<ArticleLogModel> articleListModelProvider;

  private Provider<ArticleListActivity> articleListViewProvider;

  private CommonHelperProvider commonHelperProvider;

  private Provider<ArticleListPresenter> articleListPresenterProvider;

  private ArticleListActivityComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Must be assigned before the model and presenter factories, which both take it; the presenter
    // receives this same provider object.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    // DoubleCheck wraps the factory so one ArticleLogModel is built on first request and returned
    // on every later one for this component.
    this.articleListModelProvider = DoubleCheck.provider(ProvideArticleListModelFactory.create(builder.articleListModule, appHolderProvider));

    this.articleListViewProvider = DoubleCheck.provider(ProvideArticleListActivityFactory.create(builder.articleListModule));

    // Uses the same AppComponent as the AppHolder provider; getSettings() backs the ArticleDownloader
    // binding.
    this.commonHelperProvider = new CommonHelperProvider(builder.appComponent);

    // Kept last because its factory takes four provider fields assigned above; moving it earlier
    // would pass null for any field not yet set.
    this.articleListPresenterProvider = DoubleCheck.provider(ProvideArticleListPresenterFactory.create(builder.articleListModule, articleListModelProvider, articleListViewProvider, appHolderProvider, commonHelperProvider));
  }

  @Override
  public void inject(ArticleListActivity activity) {
    injectActivity(activity);
  }

  /**
   * The activity passed in reaches only BaseActivityInjector; the presenter's view comes from the
   * module's factory. Injecting twice on one component supplies the same presenter.
   */
  private ArticleListActivity injectActivity(ArticleListActivity instance) {
    BaseActivityInjector.inject(instance, articleListPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ArticleListModule articleListModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Fails fast with IllegalStateException when either dependency was never set; with both
     * missing, the message names ArticleListModule since it is checked first.
     */
    public ArticleListActivityComponent build() {
      if (articleListModule == null) {
        throw new IllegalStateException(ArticleListModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ArticleListActivityComponentImpl(this);
    }

    public Builder articleListModule(ArticleListModule articleListModule) {
      // A null argument throws NullPointerException here, so build only ever sees a module that
      // was never set, not a null one.
      this.articleListModule = Preconditions.checkNotNull(articleListModule);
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
      // Passes every request through to AppComponent with no caching; a null AppHolder throws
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
      // The ArticleDownloader comes from getSettings(); a null result is rejected on each call.
      return Preconditions.checkNotNull(appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
