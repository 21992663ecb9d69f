/*
 * Dagger-style factory that makes a ReminderModel. get goes through provide and provideInstance to
 * providePresenter, which calls PresenterModule.providePresenter with values from the two
 * providers and refuses a null result.
 */
package cn.edu.garmero.listen.injection.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.reminder.ReminderModel;
import cn.edu.garmero.listen.utils.DailyStateChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<ReminderModel> {
  private final PresenterModule module;

  private final Provider<AppHolder> holderProvider;

  private final Provider<DailyStateChecker> utilsProvider;

  public PresenterFactory(PresenterModule module, Provider<AppHolder> holderProvider,
      Provider<DailyStateChecker> utilsProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public ReminderModel get() {
    return provide();
  }

  public ReminderModel provide() {
    return provideInstance(this.module, holderProvider, utilsProvider);
  }

  public static ReminderModel provideInstance(PresenterModule module,
      Provider<AppHolder> holderProvider, Provider<DailyStateChecker> utilsProvider) {
    // Both providers are asked again on every call, so the factory itself keeps no instance.
    return providePresenter(module, holderProvider.get(), utilsProvider.get());
  }

  /**
   * Static creator equal to calling the constructor.
   */
  public static PresenterFactory create(PresenterModule module,
      Provider<AppHolder> holderProvider, Provider<DailyStateChecker> utilsProvider) {
    return new PresenterFactory(module, holderProvider, utilsProvider);
  }

  public static ReminderModel providePresenter(PresenterModule instance, AppHolder holder,
      DailyStateChecker utils) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providePresenter(holder, utils), "Cannot return null from a non-@Nullable @Provides method");
  }
}
