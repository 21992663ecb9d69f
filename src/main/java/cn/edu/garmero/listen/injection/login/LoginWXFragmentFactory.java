/*
 * Supplies the LoginWXFragment stored in a LoginWXFragmentModule as a Dagger Factory. Both get and
 * the static createFragment end in proxyProvideFragment, which reads the module's provideFragment
 * and throws instead of returning null.
 */
package cn.edu.garmero.listen.injection.login;

import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginWXFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginWXFragmentFactory implements Factory<LoginWXFragment> {
  private final LoginWXFragmentModule module;

  public LoginWXFragmentFactory(LoginWXFragmentModule module) {
    this.module = module;
  }

  @Override
  public LoginWXFragment get() {
    return createFragment(module);
  }

  public static LoginWXFragmentFactory create(LoginWXFragmentModule module) {
    return new LoginWXFragmentFactory(module);
  }

  public static LoginWXFragment createFragment(LoginWXFragmentModule module) {
    return proxyProvideFragment(module);
  }

  public static LoginWXFragment proxyProvideFragment(LoginWXFragmentModule instance) {
    // A NullPointerException with this message is raised when the module holds a null fragment, so
    // callers can rely on a non-null LoginWXFragment.
    return Preconditions.checkNotNull(instance.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
