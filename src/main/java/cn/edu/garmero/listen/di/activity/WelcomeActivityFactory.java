/*
 * Exposes the WelcomeActivity held by a WelcomeModule through the Factory interface; get() and the
 * static provide() both end in provideChecked(), which reads the module's activity.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.WelcomeActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WelcomeActivityFactory implements Factory<WelcomeActivity> {
  private final WelcomeModule module;

  public WelcomeActivityFactory(WelcomeModule module) {
    this.module = module;
  }

  @Override
  public WelcomeActivity get() {
    return provide(module);
  }

  public static WelcomeActivity provide(WelcomeModule module) {
    return provideChecked(module);
  }

  public static WelcomeActivityFactory create(WelcomeModule module) {
    return new WelcomeActivityFactory(module);
  }

  /**
   * Throws NullPointerException when the module was built with a null activity.
   */
  public static WelcomeActivity provideChecked(WelcomeModule module) {
    return Preconditions.checkNotNull(
        module.provideWelcomeActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
