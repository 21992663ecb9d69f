/*
 * Adapts IntensiveListeningItem0Module.provideModel to Dagger's Factory interface so a component
 * can obtain IntensiveModel on demand. The instance get(), static provideInstance and static
 * createModel all end in createModel, which calls the module and rejects a null result. The
 * factory keeps no built model, so each get() asks both providers and the module again; a single
 * shared instance depends on whatever wraps this factory.
 */
package cn.edu.garmero.listen.intensive.di;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.word.model.intensive.IntensiveModel;
import cn.edu.garmero.listen.utils.DailyStateChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Item0ModelFactory implements Factory<IntensiveModel> {
  private final IntensiveListeningItem0Module module;

  private final Provider<AppHolder> holderProvider;

  private final Provider<DailyStateChecker> dailyStateCheckerProvider;

  public Item0ModelFactory(
      IntensiveListeningItem0Module module,
      Provider<AppHolder> holderProvider,
      Provider<DailyStateChecker> dailyStateCheckerProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
    this.dailyStateCheckerProvider = dailyStateCheckerProvider;
  }

  @Override
  public IntensiveModel get() {
    // The two providers are resolved in argument order, AppHolder then DailyStateChecker, before
    // the module method runs.
    return createModel(module, holderProvider.get(), dailyStateCheckerProvider.get());
  }

  /**
   * Same result as get() for callers that hold the module and providers but no factory object.
   */
  public static IntensiveModel provideInstance(
      IntensiveListeningItem0Module module,
      Provider<AppHolder> holderProvider,
      Provider<DailyStateChecker> dailyStateCheckerProvider) {
    return createModel(module, holderProvider.get(), dailyStateCheckerProvider.get());
  }

  public static Item0ModelFactory create(
      IntensiveListeningItem0Module module,
      Provider<AppHolder> holderProvider,
      Provider<DailyStateChecker> dailyStateCheckerProvider) {
    return new Item0ModelFactory(module, holderProvider, dailyStateCheckerProvider);
  }

  public static IntensiveModel createModel(
      IntensiveListeningItem0Module instance, AppHolder appHolder, DailyStateChecker dailyStateChecker) {
    // A null from provideModel becomes a NullPointerException carrying this message, so callers
    // never receive null.
    return Preconditions.checkNotNull(
    		instance.provideModel(appHolder, dailyStateChecker),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
