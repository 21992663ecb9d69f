/*
 * Supplies the LoginFragment held by a LoginFragmentModule through Dagger's Factory interface. The
 * instance method get and the static createFragment both route to proxyProvideFragment, which
 * calls the module's provideFragment and rejects a null result.
 */
package cn.edu.garmero.listen.injection.login;

import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginFragmentFactory implements Factory<LoginFragment> {
  private final LoginFragmentModule module;

  public LoginFragmentFactory(LoginFragmentModule module) {
    this.module = module;
  }

  @Override
  public LoginFragment get() {
    return createFragment(module);
  }

  public static LoginFragmentFactory create(LoginFragmentModule module) {
    return new LoginFragmentFactory(module);
  }

  public static LoginFragment createFragment(LoginFragmentModule module) {
    return proxyProvideFragment(module);
  }

  public static LoginFragment proxyProvideFragment(LoginFragmentModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message when the
    // module was constructed with a null fragment, so a caller never receives null from this
    // factory.
    return Preconditions.checkNotNull(instance.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
