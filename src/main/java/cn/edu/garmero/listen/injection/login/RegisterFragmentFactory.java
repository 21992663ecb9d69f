/*
 * Exposes the RegisterFragment kept in a RegisterFragmentModule as a Dagger Factory. Both get and
 * the static createFragment lead to proxyProvideFragment, which asks the module's provideFragment
 * and fails rather than returning null.
 */
package cn.edu.garmero.listen.injection.login;

import cn.edu.garmero.listen.mvp.ui.fragment.login.RegisterFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegisterFragmentFactory implements Factory<RegisterFragment> {
  private final RegisterFragmentModule module;

  public RegisterFragmentFactory(RegisterFragmentModule module) {
    this.module = module;
  }

  @Override
  public RegisterFragment get() {
    return createFragment(module);
  }

  public static RegisterFragmentFactory create(RegisterFragmentModule module) {
    return new RegisterFragmentFactory(module);
  }

  public static RegisterFragment createFragment(RegisterFragmentModule module) {
    return proxyProvideFragment(module);
  }

  public static RegisterFragment proxyProvideFragment(RegisterFragmentModule instance) {
    // Preconditions.checkNotNull raises a NullPointerException with this message if the module was
    // created with a null fragment, so callers always receive a RegisterFragment.
    return Preconditions.checkNotNull(instance.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
