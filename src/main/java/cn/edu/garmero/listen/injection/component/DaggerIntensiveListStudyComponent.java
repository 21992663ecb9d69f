/*
 * Builds the intensive-list study screen's presenter and hands it to the activity. Two objects
 * come from a parent AppComponent, AppHolder and ArticleDownloader, and both go into the screen's
 * model. The presenter is then built from that model, the module-supplied activity and AppHolder.
 * The Builder needs both the module and the AppComponent before build(). inject() then fetches the
 * presenter and passes it to BaseActivityInjector.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.IntensiveListStudyActivityFactory;
import cn.edu.garmero.listen.di.activity.IntensiveListStudyModelFactory;
import cn.edu.garmero.listen.di.activity.IntensiveListStudyModule;
import cn.edu.garmero.listen.di.activity.IntensiveListStudyPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.ArticleListPresenter;
import cn.edu.garmero.listen.mvp.presenter2.IntensiveListPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveListStudyActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerIntensiveListStudyComponent implements IntensiveListStudyComponent {
  /**
   * These two wrappers cache nothing: each get() calls the AppComponent again, so instance sharing
   * comes from the parent's own DoubleCheck providers.
   */
  private AppHolderProvider appHolderProvider;

  private SettingsProvider settingsProvider;

  private Provider<IntensiveListStudyActivity> studyActivityProvider;

  private Provider<ArticleListPresenter> studyModelProvider;

  private Provider<IntensiveListPresenter> presenterProvider;

  private DaggerIntensiveListStudyComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The parent wrappers are created first because the model and presenter factories take them. The
   * model must be assigned before the presenter line, which receives studyModelProvider.
   */
  private void initialize(final Builder builder) {

    this.appHolderProvider = new AppHolderProvider(builder.component);

    this.settingsProvider = new SettingsProvider(builder.component);

    this.studyModelProvider = DoubleCheck.provider(IntensiveListStudyModelFactory.create(builder.module, appHolderProvider, settingsProvider));

    this.studyActivityProvider = DoubleCheck.provider(IntensiveListStudyActivityFactory.create(builder.module));

    this.presenterProvider = DoubleCheck.provider(IntensiveListStudyPresenterFactory.create(builder.module, studyModelProvider, studyActivityProvider, appHolderProvider));
  }

  @Override
  public void inject(IntensiveListStudyActivity activity) {
    injectActivity(activity);
  }

  /**
   * presenterProvider is a DoubleCheck, so every activity injected through one component instance
   * receives the same presenter.
   */
  private IntensiveListStudyActivity injectActivity(IntensiveListStudyActivity instance) {
    BaseActivityInjector.inject(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private IntensiveListStudyModule module;

    private AppComponent component;

    private Builder() {
    }

    /**
     * Unlike DaggerAppComponent's builder, neither field has a default, so either missing value
     * throws IllegalStateException.
     */
    public IntensiveListStudyComponent build() {
      if (module == null) {
        throw new IllegalStateException(IntensiveListStudyModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIntensiveListStudyComponent(this);
    }

    public Builder setModule(IntensiveListStudyModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }

  private static class AppHolderProvider implements Provider<AppHolder> {
    private final AppComponent component;

    AppHolderProvider(AppComponent component) {
      this.component = component;
    }

    /**
     * checkNotNull turns a null AppHolder from the parent into a NullPointerException carrying
     * this message whenever get() is called.
     */
    @Override
    public AppHolder get() {
      return Preconditions.checkNotNull(component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SettingsProvider implements Provider<ArticleDownloader> {
    private final AppComponent component;

    SettingsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ArticleDownloader get() {
      // Forwards AppComponent.getSettings, whose return type is ArticleDownloader, with the same
      // null check.
      return Preconditions.checkNotNull(component.getSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
