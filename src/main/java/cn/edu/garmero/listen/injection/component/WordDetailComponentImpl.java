/*
 * Builds the object graph that hands WordDetailActivity its WordDetailPresenter, exposed through
 * the WordDetailActivityComponent type. Builder takes a WordDetailModule and an AppComponent and
 * build throws if either is unset; initialize chains AppHolder into the WordModel factory, takes
 * the activity from the module, and gives only model and activity to the presenter factory. inject
 * fetches the presenter and passes it to BaseActivityInjector, with DoubleCheck keeping one model,
 * activity and presenter per component.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.WordDetailActivityFactory;
import cn.edu.garmero.listen.di.activity.WordDetailModelFactory;
import cn.edu.garmero.listen.di.activity.WordDetailModule;
import cn.edu.garmero.listen.di.activity.WordDetailPresenterFactory;
import cn.edu.garmero.listen.mvp.word.model.WordModel;
import cn.edu.garmero.listen.mvp.presenter2.WordDetailPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WordDetailActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordDetailComponentImpl implements WordDetailActivityComponent {
  private AppHolderProvider appHolderProvider;

  private Provider<WordModel> interactorProvider;

  private Provider<WordDetailActivity> activityProvider;

  private Provider<WordDetailPresenter> presenterProvider;

  private WordDetailComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order is required because the presenter provider is built from the model and activity
   * providers; construction itself is deferred to the first get.
   */
  private void initialize(final Builder builder) {
    this.appHolderProvider = new AppHolderProvider(builder.component);
    // The AppHolder enters only here; the presenter factory gets no AppHolder provider, so the
    // presenter sees it only through this cached WordModel.
    this.interactorProvider =
        DoubleCheck.provider(WordDetailModelFactory.create(builder.module, appHolderProvider));
    this.activityProvider =
        DoubleCheck.provider(WordDetailActivityFactory.create(builder.module));
    this.presenterProvider =
        DoubleCheck.provider(
            WordDetailPresenterFactory.create(builder.module, interactorProvider, activityProvider));
  }

  @Override
  public void inject(WordDetailActivity activity) {
    injectWordDetailActivity(activity);
  }

  private WordDetailActivity injectWordDetailActivity(WordDetailActivity instance) {
    // The first call creates the presenter and, through it, the model and activity binding; later
    // inject calls on this component get the same presenter.
    BaseActivityInjector.inject(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private WordDetailModule module;

    private AppComponent component;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the missing class if a setter was skipped, checking the
     * module first; otherwise returns a new component typed as WordDetailActivityComponent.
     */
    public WordDetailActivityComponent build() {
      if (module == null) {
        throw new IllegalStateException(
            WordDetailModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new WordDetailComponentImpl(this);
    }

    public Builder setModule(WordDetailModule module) {
      // checkNotNull throws NullPointerException immediately on null, so build only finds null
      // when setModule was never called.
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

    @Override
    public AppHolder get() {
      // Delegates to AppComponent on every get without caching; a null AppHolder fails with
      // NullPointerException carrying this message.
      return Preconditions.checkNotNull(
          component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
