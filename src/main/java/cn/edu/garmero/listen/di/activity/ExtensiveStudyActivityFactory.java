/*
 * Returns the ExtensiveStudyActivity stored in an ExtensiveStudyModule. get, provideInstance and
 * the static proxy method all end in one null-checked module call.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.study.ExtensiveStudyActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExtensiveStudyActivityFactory implements Factory<ExtensiveStudyActivity> {
  private final ExtensiveStudyModule module;

  public ExtensiveStudyActivityFactory(ExtensiveStudyModule module) {
    this.module = module;
  }

  @Override
  public ExtensiveStudyActivity get() {
    return provideInstance(module);
  }

  public static ExtensiveStudyActivity provideInstance(ExtensiveStudyModule module) {
    return proxyProvideExtensiveStudyActivity(module);
  }

  public static ExtensiveStudyActivityFactory create(ExtensiveStudyModule module) {
    return new ExtensiveStudyActivityFactory(module);
  }

  /**
   * provideExtensiveStudyActivity returns the activity given to the module's constructor, so a
   * module built with null makes this throw NullPointerException.
   */
  public static ExtensiveStudyActivity proxyProvideExtensiveStudyActivity(ExtensiveStudyModule module) {
    return Preconditions.checkNotNull(
        module.provideExtensiveStudyActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
