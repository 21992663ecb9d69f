/*
 * Wraps BindPhoneNumModule's activity binding as a Factory. get and provideInstance both delegate
 * to the static provideBindPhoneNumActivity, which returns the activity stored in the module.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.BindPhoneNumActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideBindPhoneNumActivityFactory implements Factory<BindPhoneNumActivity> {
  private final BindPhoneNumModule module;

  public ProvideBindPhoneNumActivityFactory(BindPhoneNumModule module) {
    this.module = module;
  }

  @Override
  public BindPhoneNumActivity get() {
    return provideBindPhoneNumActivity(module);
  }

  public static BindPhoneNumActivity provideInstance(BindPhoneNumModule module) {
    return provideBindPhoneNumActivity(module);
  }

  public static ProvideBindPhoneNumActivityFactory create(BindPhoneNumModule module) {
    return new ProvideBindPhoneNumActivityFactory(module);
  }

  public static BindPhoneNumActivity provideBindPhoneNumActivity(BindPhoneNumModule instance) {
    // If the module holds a null activity, this throws NullPointerException with the given message
    // rather than returning null.
    return Preconditions.checkNotNull(instance.provideBindPhoneNumActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
