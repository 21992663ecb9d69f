/*
 * Gives out the ExtensiveWordListFragment kept by an ExtensiveWordListModule. get, provideInstance
 * and the proxy method form one chain ending in a null-checked call.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.fragment.extensive.ExtensiveWordListFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExtensiveWordListFragmentFactory implements Factory<ExtensiveWordListFragment> {
  private final ExtensiveWordListModule module;

  public ExtensiveWordListFragmentFactory(ExtensiveWordListModule module) {
    this.module = module;
  }

  @Override
  public ExtensiveWordListFragment get() {
    return provideInstance(module);
  }

  public static ExtensiveWordListFragment provideInstance(ExtensiveWordListModule module) {
    return proxyProvideExtensiveWordListFragment(module);
  }

  public static ExtensiveWordListFragmentFactory create(ExtensiveWordListModule module) {
    return new ExtensiveWordListFragmentFactory(module);
  }

  /**
   * provideExtensiveWordListFragment returns the fragment passed to the module's constructor, so a
   * module built with null makes this throw NullPointerException.
   */
  public static ExtensiveWordListFragment proxyProvideExtensiveWordListFragment(ExtensiveWordListModule module) {
    return Preconditions.checkNotNull(
        module.provideExtensiveWordListFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
