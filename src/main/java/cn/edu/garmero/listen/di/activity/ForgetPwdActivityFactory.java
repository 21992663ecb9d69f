/*
 * Returns the ForgetPwdActivity held by a ForgetPwdModule through get, provideInstance and one
 * null-checked proxy call.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.ForgetPwdActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForgetPwdActivityFactory implements Factory<ForgetPwdActivity> {
  private final ForgetPwdModule module;

  public ForgetPwdActivityFactory(ForgetPwdModule module) {
    this.module = module;
  }

  @Override
  public ForgetPwdActivity get() {
    return provideInstance(module);
  }

  public static ForgetPwdActivity provideInstance(ForgetPwdModule module) {
    return proxyProvideForgetPwdActivity(module);
  }

  public static ForgetPwdActivityFactory create(ForgetPwdModule module) {
    return new ForgetPwdActivityFactory(module);
  }

  /**
   * The module returns the activity it received in its constructor, so a module created with null
   * makes this throw NullPointerException.
   */
  public static ForgetPwdActivity proxyProvideForgetPwdActivity(ForgetPwdModule module) {
    return Preconditions.checkNotNull(
        module.provideForgetPwdActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
