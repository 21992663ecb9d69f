/*
 * Returns the GuideActivity kept by a GuideModule; get and provideInstance both end in the
 * null-checked proxy call.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.GuideActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GuideActivityFactory implements Factory<GuideActivity> {
  private final GuideModule module;

  public GuideActivityFactory(GuideModule module) {
    this.module = module;
  }

  @Override
  public GuideActivity get() {
    return provideInstance(module);
  }

  public static GuideActivity provideInstance(GuideModule module) {
    return proxyProvideGuideActivity(module);
  }

  public static GuideActivityFactory create(GuideModule module) {
    return new GuideActivityFactory(module);
  }

  /**
   * A GuideModule constructed with a null activity makes this throw NullPointerException.
   */
  public static GuideActivity proxyProvideGuideActivity(GuideModule module) {
    return Preconditions.checkNotNull(
        module.provideGuideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
