/*
 * Hand-wires the object graph for AlbumSearchActivity from an AlbumSearchModule and an
 * AppComponent given to the Builder. initialize turns the module's factories into providers, and
 * inject passes the activity and its presenter to BaseActivityInjector. DoubleCheck caches the
 * AlbumModel, the view and the AlbumSearchPresenter once per component; the AppHolder is fetched
 * from AppComponent on each request.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.AlbumSearchModule;
import cn.edu.garmero.listen.di.activity.ProvideAlbumSearchActivityFactory;
import cn.edu.garmero.listen.di.activity.ProvideAlbumSearchModelFactory;
import cn.edu.garmero.listen.di.activity.ProvideAlbumSearchPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.AlbumModel;
import cn.edu.garmero.listen.mvp.presenter2.AlbumSearchPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumSearchActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlbumSearchActivityComponentImpl implements AlbumSearchActivityComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<AlbumModel> albumSearchModelProvider;

  private Provider<AlbumSearchActivity> albumSearchViewProvider;

  private Provider<AlbumSearchPresenter> albumSearchPresenterProvider;

  private AlbumSearchActivityComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // One provider object is shared by the model factory and the presenter factory, so it is
    // created before either.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    // DoubleCheck keeps the first AlbumModel it gets and returns that same object on every later
    // get, across threads.
    this.albumSearchModelProvider = DoubleCheck.provider(ProvideAlbumSearchModelFactory.create(builder.albumSearchModule, appHolderProvider));

    this.albumSearchViewProvider = DoubleCheck.provider(ProvideAlbumSearchActivityFactory.create(builder.albumSearchModule));

    // Relies on the three providers above already being assigned, so it has to stay the last step.
    this.albumSearchPresenterProvider = DoubleCheck.provider(ProvideAlbumSearchPresenterFactory.create(builder.albumSearchModule, albumSearchModelProvider, albumSearchViewProvider, appHolderProvider));
  }

  @Override
  public void inject(AlbumSearchActivity activity) {
    injectActivity(activity);
  }

  /**
   * The first call creates the presenter; a second inject on the same component receives that same
   * presenter again.
   */
  private AlbumSearchActivity injectActivity(AlbumSearchActivity instance) {
    BaseActivityInjector.inject(instance, albumSearchPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private AlbumSearchModule albumSearchModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * The module is checked before the AppComponent; each missing one throws IllegalStateException
     * naming its canonical class name.
     */
    public AlbumSearchActivityComponent build() {
      if (albumSearchModule == null) {
        throw new IllegalStateException(AlbumSearchModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AlbumSearchActivityComponentImpl(this);
    }

    public Builder albumSearchModule(AlbumSearchModule albumSearchModule) {
      this.albumSearchModule = Preconditions.checkNotNull(albumSearchModule);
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
      // A null from getAppHolder raises NullPointerException with this message whenever an
      // AppHolder is requested.
      return Preconditions.checkNotNull(appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
