/*
 * Wires IntensiveListeningItem1Fragment to its presenter. The AppHolder from the AppComponent goes
 * only to a cached StudyStatsModel. The presenter is built from that model and the cached
 * fragment. inject passes the one cached presenter to each fragment through
 * BaseFragmentInjector.inject.
 */
package cn.edu.garmero.listen.di.intensivelistening;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.intensive.di.IntensiveListeningItem1Module;
import cn.edu.garmero.listen.intensive.di.Item1ModelFactory;
import cn.edu.garmero.listen.intensive.di.Item1PresenterFactory;
import cn.edu.garmero.listen.intensive.di.Item1ViewFactory;
import cn.edu.garmero.listen.mvp.word.model.intensive.StudyStatsModel;
import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningItem1Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem1Fragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveListeningItem1ComponentImpl implements IntensiveListeningItem1Component {
  /**
   * Used only by the model factory; the presenter here receives no AppHolder.
   */
  private AppHolderProvider appHolderProvider;

  private Provider<StudyStatsModel> modelProvider;

  private Provider<IntensiveListeningItem1Fragment> fragmentProvider;

  private Provider<IntensiveListeningItem1Presenter> presenterImplProvider;

  /**
   * Reached only through Builder.build(), so both builder fields are non-null.
   */
  private IntensiveListeningItem1ComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must be assigned before the model factory, which takes it as an argument; otherwise the
    // factory would receive null.
    this.appHolderProvider = new AppHolderProvider(builder.appComponent);

    // DoubleCheck makes the first get() create the StudyStatsModel, and every later call returns
    // that object.
    this.modelProvider =
        DoubleCheck.provider(Item1ModelFactory.create(builder.module, appHolderProvider));

    this.fragmentProvider =
        DoubleCheck.provider(Item1ViewFactory.create(builder.module));

    // The presenter's view is fragmentProvider's module-made fragment, not the instance passed to
    // inject.
    this.presenterImplProvider =
        DoubleCheck.provider(
            Item1PresenterFactory.create(
                builder.module, modelProvider, fragmentProvider));
  }

  @Override
  public void inject(IntensiveListeningItem1Fragment fragment) {
    injectFragment(fragment);
  }

  /**
   * Every fragment injected by one component receives the same cached presenter.
   */
  private IntensiveListeningItem1Fragment injectFragment(IntensiveListeningItem1Fragment instance) {
    BaseFragmentInjector.inject(instance, presenterImplProvider.get());
    return instance;
  }

  public static final class Builder {
    private IntensiveListeningItem1Module module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A missing module or AppComponent makes build throw an IllegalStateException naming that
     * type. A null passed to a setter fails earlier, with a NullPointerException.
     */
    public IntensiveListeningItem1Component build() {
      if (module == null) {
        throw new IllegalStateException(IntensiveListeningItem1Module.class.getCanonicalName() + " must be set");
      }

      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }

      return new IntensiveListeningItem1ComponentImpl(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setModule(IntensiveListeningItem1Module module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Not cached; each get() asks the AppComponent for the AppHolder again.
   */
  private static class AppHolderProvider implements Provider<AppHolder> {
    private final AppComponent component;

    AppHolderProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppHolder get() {
      return provideAppHolder();
    }

    public AppHolder provideAppHolder() {
      // Throws a NullPointerException with this message if getAppHolder() returns null.
      return Preconditions.checkNotNull(component.getAppHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
