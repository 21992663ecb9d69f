/*
 * Hand-wires the object graph for AlbumListActivity: the Builder collects an AlbumListModule and
 * an AppComponent, initialize builds the providers, and inject hands the activity and its
 * presenter to BaseActivityInjector. DoubleCheck caches the RecommendModel, the view and the
 * AlbumListPresenter once per component, while the AppHolder is fetched from AppComponent each
 * time it is requested.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ProvideAlbumListActivityFactory;
import cn.edu.garmero.listen.di.activity.AlbumListModelFactory;
import cn.edu.garmero.listen.di.activity.AlbumListModule;
import cn.edu.garmero.listen.di.activity.AlbumListPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.RecommendModel;
import cn.edu.garmero.listen.mvp.presenter2.AlbumListPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumListActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlbumListActivityComponentImpl implements AlbumListActivityComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<RecommendModel> albumListModelProvider;

  private Provider<AlbumListActivity> albumListViewProvider;

  private Provider<AlbumListPresenter> albumListPresenterProvider;

  private AlbumListActivityComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Must exist before the model and presenter factories are created, since both take it; a later
    // assignment would hand them null.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    this.albumListModelProvider = DoubleCheck.provider(AlbumListModelFactory.create(builder.albumListModule, appHolderProvider));

    this.albumListViewProvider = DoubleCheck.provider(ProvideAlbumListActivityFactory.create(builder.albumListModule));

    // Created last because the factory takes the model and view provider fields, which must
    // already be assigned.
    this.albumListPresenterProvider = DoubleCheck.provider(AlbumListPresenterFactory.create(builder.albumListModule, albumListModelProvider, albumListViewProvider, appHolderProvider));
  }

  @Override
  public void inject(AlbumListActivity activity) {
    injectActivity(activity);
  }

  /**
   * Returns the same instance it received, and inject ignores that value. Each component creates
   * at most one AlbumListPresenter, reused on every inject call.
   */
  private AlbumListActivity injectActivity(AlbumListActivity instance) {
    BaseActivityInjector.inject(instance, albumListPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private AlbumListModule albumListModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Rejects a build with either dependency missing; with neither set, the message names
     * AlbumListModule because it is checked first.
     */
    public AlbumListActivityComponent build() {
      if (albumListModule == null) {
        throw new IllegalStateException(AlbumListModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AlbumListActivityComponentImpl(this);
    }

    public Builder albumListModule(AlbumListModule albumListModule) {
      this.albumListModule = Preconditions.checkNotNull(albumListModule);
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
      // Not cached: every get calls getAppHolder again, and a null result throws
      // NullPointerException.
      return Preconditions.checkNotNull(appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
