/*
 * Supplies the UserProfilesActivity that a UserProfilesModule holds: get() goes through
 * resolveActivity to provideActivity, which asks the module and refuses null. The constructor and
 * create only keep the module, so nothing is resolved before get() is called.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.UserProfilesActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserProfilesActivityFactory implements Factory<UserProfilesActivity>
{
  private final UserProfilesModule module;

  public UserProfilesActivityFactory(UserProfilesModule module)
  {
    this.module = module;
  }

  @Override
  public UserProfilesActivity get()
  {
    return resolveActivity(module);
  }

  public static UserProfilesActivity resolveActivity(UserProfilesModule instance)
  {
    return provideActivity(instance);
  }

  public static UserProfilesActivityFactory create(UserProfilesModule module)
  {
    return new UserProfilesActivityFactory(module);
  }

  public static UserProfilesActivity provideActivity(UserProfilesModule instance)
  {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // rather than handing null to the caller.
    return Preconditions.checkNotNull(instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
