/*
 * Builds the PreferenceStateModel for the welcome screen. get() passes the stored module and
 * AppHolder provider to provide(), which resolves the holder once and has provideChecked() call
 * the module's model method. The module constructs a new model each time, so every get() yields a
 * separate instance.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.PreferenceStateModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomeModelFactory implements Factory<PreferenceStateModel> {
  private final WelcomeModule module;

  private final Provider<AppHolder> holderProvider;

  public WelcomeModelFactory(WelcomeModule module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public PreferenceStateModel get() {
    return provide(module, holderProvider);
  }

  public static PreferenceStateModel provide(
      WelcomeModule module, Provider<AppHolder> holderProvider) {
    return provideChecked(module, holderProvider.get());
  }

  public static WelcomeModelFactory create(
      WelcomeModule module, Provider<AppHolder> holderProvider) {
    return new WelcomeModelFactory(module, holderProvider);
  }

  /**
   * Usable directly with an AppHolder already in hand; a null module result ends in
   * NullPointerException.
   */
  public static PreferenceStateModel provideChecked(WelcomeModule module, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideWelcomeModel(holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
