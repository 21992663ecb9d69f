/*
 * Builds the object graph for WordDetailFragment from a WordDetailModule and an AppComponent. A
 * WordModel is made from the module and AppHolder, and the fragment comes from the module. Both
 * are fed, with AppHolder, into the WordDetailPresenter factory. DoubleCheck wrapping makes each
 * of these a single instance per component. inject sets that presenter on the fragment it
 * receives.
 */
package cn.edu.garmero.listen.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.fragment.WordDetailFragmentFactory;
import cn.edu.garmero.listen.di.fragment.WordDetailModelFactory;
import cn.edu.garmero.listen.di.fragment.WordDetailModule;
import cn.edu.garmero.listen.di.fragment.WordDetailPresenterFactory;
import cn.edu.garmero.listen.mvp.word.model.WordModel;
import cn.edu.garmero.listen.mvp.presenter3.WordDetailPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.WordDetailFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * 单词解析界面WordDetailComponent的自动构造类
 * 对应的Module :   WordDetailModule !!注意更新!!
 *
 * @see WordDetailComponent
 */
public final class DaggerWordDetailComponent implements WordDetailComponent {
  /**
   * Holds the WordModel despite the field name; memoized and passed into the WordDetailPresenter
   * factory.
   */
  private Provider<WordModel> presenterProvider;

  private Provider<WordDetailFragment> fragmentProvider;

  private Provider<WordDetailPresenter> interactorProvider;

  private AppHolderProvider appHolderProvider;

  private DaggerWordDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must come first: the model and presenter factories capture this reference at create time and
    // would keep null if it were assigned afterwards.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);
    this.presenterProvider =
      DoubleCheck.provider(
        WordDetailModelFactory.create(builder.module, appHolderProvider));
    this.fragmentProvider =
      DoubleCheck.provider(WordDetailFragmentFactory.create(builder.module));
    // Built last since its factory takes presenterProvider and fragmentProvider, which must
    // already be assigned.
    this.interactorProvider =
      DoubleCheck.provider(
        WordDetailPresenterFactory.create(
          builder.module,
          presenterProvider,
          fragmentProvider,
          appHolderProvider));
  }

  @Override
  public void inject(WordDetailFragment wordDetailFragment) {
    injectWordDetailFragment(wordDetailFragment);
  }

  private WordDetailFragment injectWordDetailFragment(WordDetailFragment instance) {
    // The presenter is memoized, so all fragments injected through one component get the same
    // WordDetailPresenter.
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

      // Asks the AppComponent on every call; a null AppHolder throws NullPointerException with
      // this message.
      return Preconditions.checkNotNull(
          appComponent.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private WordDetailModule module;

    private AppComponent appComponent;

    private Builder() {}

    public WordDetailComponent build() {
      // The module is checked before the AppComponent, so the first missing input is the one
      // reported.
      if (module == null) {
        throw new IllegalStateException(
            WordDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWordDetailComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder wordDetailModule(WordDetailModule module) {
      // Null throws NullPointerException immediately; a second call overwrites the stored module.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
