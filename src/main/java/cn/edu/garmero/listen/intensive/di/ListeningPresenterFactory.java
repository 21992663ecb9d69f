/*
 * Adapts IntensiveListeningModule.providePresenter to Dagger's Factory interface, combining a
 * TaskTabModel provider and an IntensiveListeningFragment provider into a presenter. get() and
 * provideInstance resolve both providers and hand the values to createPresenter, which calls the
 * module and refuses null. No presenter is stored, so each get() calls both providers and the
 * module again.
 */
package cn.edu.garmero.listen.intensive.di;

import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningFragment;
import cn.edu.garmero.listen.mvp.word.model.intensive.TaskTabModel;
import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ListeningPresenterFactory
    implements Factory<IntensiveListeningPresenter> {
  private final IntensiveListeningModule module;

  private final Provider<TaskTabModel> modelProvider;

  /**
   * Usually backed by ListeningViewFactory, which returns the module's stored fragment.
   */
  private final Provider<IntensiveListeningFragment> fragmentProvider;

  public ListeningPresenterFactory(
		  IntensiveListeningModule module,
      Provider<TaskTabModel> modelProvider,
      Provider<IntensiveListeningFragment> fragmentProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public IntensiveListeningPresenter get() {
    // Model is resolved before fragment; a failure in either provider prevents the module call.
    return createPresenter(module, modelProvider.get(), fragmentProvider.get());
  }

  public static IntensiveListeningPresenter provideInstance(
		  IntensiveListeningModule module,
      Provider<TaskTabModel> modelProvider,
      Provider<IntensiveListeningFragment> fragmentProvider) {
    return createPresenter(module, modelProvider.get(), fragmentProvider.get());
  }

  /**
   * Only records the providers; none is called until get().
   */
  public static ListeningPresenterFactory create(
		  IntensiveListeningModule module,
      Provider<TaskTabModel> modelProvider,
      Provider<IntensiveListeningFragment> fragmentProvider) {
    return new ListeningPresenterFactory(module, modelProvider, fragmentProvider);
  }

  public static IntensiveListeningPresenter createPresenter(
      IntensiveListeningModule instance, TaskTabModel model, IntensiveListeningFragment fragment) {
    // A null presenter from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
    		instance.providePresenter(model, fragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
