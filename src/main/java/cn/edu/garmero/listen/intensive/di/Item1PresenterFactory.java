/*
 * Adapts IntensiveListeningItem1Module.providePresenter to Dagger's Factory interface, combining a
 * StudyStatsModel provider and a fragment provider into a presenter. get() and provideInstance
 * both resolve the two providers and pass the values to createPresenter, which calls the module
 * and rejects a null result. The factory holds no presenter, so each get() re-queries both
 * providers and calls the module again.
 */
package cn.edu.garmero.listen.intensive.di;

import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem1Fragment;
import cn.edu.garmero.listen.mvp.word.model.intensive.StudyStatsModel;
import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningItem1Presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Item1PresenterFactory
    implements Factory<IntensiveListeningItem1Presenter> {
  private final IntensiveListeningItem1Module module;

  private final Provider<StudyStatsModel> modelProvider;

  /**
   * Usually backed by Item1ViewFactory, which returns the module's stored fragment.
   */
  private final Provider<IntensiveListeningItem1Fragment> fragmentProvider;

  public Item1PresenterFactory(
      IntensiveListeningItem1Module module,
      Provider<StudyStatsModel> modelProvider,
      Provider<IntensiveListeningItem1Fragment> fragmentProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public IntensiveListeningItem1Presenter get() {
    // Model is resolved before fragment; an exception from either provider means the module is
    // never called.
    return createPresenter(module, modelProvider.get(), fragmentProvider.get());
  }

  public static IntensiveListeningItem1Presenter provideInstance(
      IntensiveListeningItem1Module module,
      Provider<StudyStatsModel> modelProvider,
      Provider<IntensiveListeningItem1Fragment> fragmentProvider) {
    return createPresenter(module, modelProvider.get(), fragmentProvider.get());
  }

  /**
   * Stores the providers without calling them; resolution waits until get().
   */
  public static Item1PresenterFactory create(
		  IntensiveListeningItem1Module module,
      Provider<StudyStatsModel> modelProvider,
      Provider<IntensiveListeningItem1Fragment> fragmentProvider) {
    return new Item1PresenterFactory(module, modelProvider, fragmentProvider);
  }

  public static IntensiveListeningItem1Presenter createPresenter(
		  IntensiveListeningItem1Module instance, StudyStatsModel studyStatsModel, IntensiveListeningItem1Fragment fragment) {
    // A null presenter from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
    		instance.providePresenter(studyStatsModel, fragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
