/*
 * Builds the object graph for WordBookFragment from a WordBookModule and an AppComponent. A
 * WordPagingModel is made from the module and AppHolder, and the fragment comes from the module. A
 * WordBookPresenter combines both with AppHolder. All module-backed providers are wrapped in
 * DoubleCheck, so one component holds a single instance of each. inject then gives that presenter
 * to the fragment.
 */
package cn.edu.garmero.listen.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.fragment.WordBookFragmentFactory;
import cn.edu.garmero.listen.di.fragment.WordBookModelFactory;
import cn.edu.garmero.listen.di.fragment.WordBookModule;
import cn.edu.garmero.listen.di.fragment.WordBookPresenterFactory;
import cn.edu.garmero.listen.mvp.presenter.WordPagingModel;
import cn.edu.garmero.listen.mvp.presenter3.WordBookPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.WordBookFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * WordBookComponent自动构造类
 * 对应的Module：WordBookModule  !!!注意更新!!!
 * @see WordBookComponent
 */
public final class  DaggerWordBookComponent implements WordBookComponent {
  /**
   * Holds the WordPagingModel despite the field name; memoized and consumed by the
   * WordBookPresenter factory.
   */
  private Provider<WordPagingModel> presenterProvider;

  private Provider<WordBookFragment> fragmentProvider;

  private AppHolderProvider appHolderProvider;

  private Provider<WordBookPresenter> interactorProvider;

  private DaggerWordBookComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Set before the factories that capture it; assigning it later would leave both the model and
    // presenter factories holding null.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.presenterProvider =
      DoubleCheck.provider(
        WordBookModelFactory.create(builder.module, appHolderProvider));
    this.fragmentProvider =
      DoubleCheck.provider(WordBookFragmentFactory.create(builder.module));
    // Created after presenterProvider and fragmentProvider because its factory takes those
    // references when created.
    this.interactorProvider =
      DoubleCheck.provider(
        WordBookPresenterFactory.create(
          builder.module,
          presenterProvider,
          fragmentProvider,
          appHolderProvider));
  }

  @Override
  public void inject(WordBookFragment wordBookFragment) {
    injectWordBookFragment(wordBookFragment);
  }

  private WordBookFragment injectWordBookFragment(WordBookFragment instance) {
    // interactorProvider returns the same WordBookPresenter on every call, so fragments injected
    // by one component share it.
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

      // Calls getAppHolder() on each request; a null result throws NullPointerException instead of
      // being returned.
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private WordBookModule module;

    private AppComponent appComponent;

    private Builder() {}

    public WordBookComponent build() {
      // Checks the module first, so when both are unset the error names WordBookModule.
      if (module == null) {
        throw new IllegalStateException(
            WordBookModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWordBookComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder wordBookModule(WordBookModule module) {
      // Null throws NullPointerException immediately; a repeated call keeps only the last module.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
