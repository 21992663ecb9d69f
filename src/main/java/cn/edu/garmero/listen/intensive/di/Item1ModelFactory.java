/*
 * Adapts IntensiveListeningItem1Module.provideModel to Dagger's Factory interface, producing a
 * StudyStatsModel from a single AppHolder provider. get() and provideInstance both resolve
 * AppHolder and hand it to createModel, which calls the module and rejects null. No model is
 * cached, so each get() builds a new one through the module.
 */
package cn.edu.garmero.listen.intensive.di;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.word.model.intensive.StudyStatsModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Item1ModelFactory implements Factory<StudyStatsModel> {
  private final IntensiveListeningItem1Module module;

  private final Provider<AppHolder> holderProvider;

  public Item1ModelFactory(
      IntensiveListeningItem1Module module,
      Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public StudyStatsModel get() {
    // AppHolder is resolved on every call, not at construction.
    return createModel(module, holderProvider.get());
  }

  public static StudyStatsModel provideInstance(
      IntensiveListeningItem1Module module,
      Provider<AppHolder> holderProvider) {
    return createModel(module, holderProvider.get());
  }

  public static Item1ModelFactory create(
		  IntensiveListeningItem1Module module,
      Provider<AppHolder> holderProvider) {
    return new Item1ModelFactory(module, holderProvider);
  }

  public static StudyStatsModel createModel(
      IntensiveListeningItem1Module instance, AppHolder appHolder) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
    		instance.provideModel(appHolder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
