/*
 * Builds the object graph for LyricFragment from a LyricModule and an AppComponent. Two adapters
 * read AppHolder and an ArticleDownloader from the AppComponent. The ArticlePresenter is made from
 * the module plus both adapters, and the LyricPresenter is made from the module, that
 * ArticlePresenter, the module's fragment and AppHolder. Module-backed providers are wrapped in
 * DoubleCheck, so each object is created at most once per component. inject then places the shared
 * LyricPresenter into the fragment.
 */
package cn.edu.garmero.listen.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.fragment.LyricFragmentFactory;
import cn.edu.garmero.listen.di.fragment.LyricModelFactory;
import cn.edu.garmero.listen.di.fragment.LyricModule;
import cn.edu.garmero.listen.di.fragment.LyricPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.ArticlePresenter;
import cn.edu.garmero.listen.mvp.presenter3.LyricPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.LyricFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * LyricComponent的自动构造类
 * 对应的Module： LyricModule   !!注意更新！！
 *
 * @see LyricComponent
 */
public final class  DaggerLyricComponent implements LyricComponent {
  private Provider<ArticlePresenter> presenterProvider;

  private Provider<LyricFragment> fragmentProvider;

  private Provider<LyricPresenter> lyricPresenterProvider;

  private AppHolderProvider appHolderProvider;

  /**
   * Despite its name, this supplies an ArticleDownloader taken from AppComponent.getSettings();
   * only the ArticlePresenter factory receives it.
   */
  private SettingsProvider settingsHelper;

  private DaggerLyricComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Both AppComponent adapters are created before any factory below, since those factories
    // capture the adapter references when created.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.settingsHelper = new SettingsProvider(builder.appComponent);
    this.presenterProvider =
      DoubleCheck.provider(
          LyricModelFactory.create(builder.module, appHolderProvider, settingsHelper));
    this.fragmentProvider =
      DoubleCheck.provider(LyricFragmentFactory.create(builder.module));
    // Built last because it needs presenterProvider and fragmentProvider already assigned. It gets
    // AppHolder but not the ArticleDownloader adapter.
    this.lyricPresenterProvider =
      DoubleCheck.provider(
          LyricPresenterFactory.create(
              builder.module, presenterProvider, fragmentProvider, appHolderProvider));
  }

  @Override
  public void inject(LyricFragment lyricFragment) {
    injectLyricFragment(lyricFragment);
  }

  private LyricFragment injectLyricFragment(LyricFragment instance) {
    // The LyricPresenter is memoized, so every fragment injected through this component gets the
    // same instance.
    BaseFragmentInjector.injectPresenter(instance, lyricPresenterProvider.get());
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

      // Calls getAppHolder() each time, with no caching of its own; a null result throws
      // NullPointerException instead of being passed on.
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SettingsProvider implements Provider<ArticleDownloader> {
    private final AppComponent appComponent;

    SettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public ArticleDownloader get() {
      // Same null rule as AppHolderProvider: a null from getSettings() throws NullPointerException
      // with this message.
      return Preconditions.checkNotNull(
          appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private LyricModule module;

    private AppComponent appComponent;

    private Builder() {}

    public LyricComponent build() {
      // LyricModule is checked first, so when both inputs are absent the message names the module.
      if (module == null) {
        throw new IllegalStateException(LyricModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLyricComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder lyricModule(LyricModule module) {
      // Null is rejected immediately with NullPointerException; a later call overwrites the stored
      // module.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
