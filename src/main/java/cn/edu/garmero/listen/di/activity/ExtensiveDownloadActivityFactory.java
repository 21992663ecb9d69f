/*
 * Hands out the ExtensiveDownloadActivity held by an ExtensiveDownloadModule. get delegates to
 * provideInstance, which goes straight to the null-checked module call with no other inputs.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.ExtensiveDownloadActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExtensiveDownloadActivityFactory implements Factory<ExtensiveDownloadActivity> {
  private final ExtensiveDownloadModule module;

  public ExtensiveDownloadActivityFactory(ExtensiveDownloadModule module) {
    this.module = module;
  }

  @Override
  public ExtensiveDownloadActivity get() {
    return provideInstance(module);
  }

  public static ExtensiveDownloadActivity provideInstance(ExtensiveDownloadModule module) {
    return proxyProvideExtensiveDownloadActivity(module);
  }

  public static ExtensiveDownloadActivityFactory create(ExtensiveDownloadModule module) {
    return new ExtensiveDownloadActivityFactory(module);
  }

  /**
   * The module's provide method takes no arguments, so the result depends only on the module
   * instance given to create or the constructor. A null result throws NullPointerException.
   */
  public static ExtensiveDownloadActivity proxyProvideExtensiveDownloadActivity(ExtensiveDownloadModule module) {
    return Preconditions.checkNotNull(
        module.provideExtensiveDownloadActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
