/*
 * Supplies the PunchInfoActivity held by a PunchInfoModule: get() calls resolveActivity, which
 * calls provideActivity, which asks the module and refuses null. Storing the module in the
 * constructor or create resolves nothing yet.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.PunchInfoActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PunchInfoActivityFactory implements Factory<PunchInfoActivity>
{
  private final PunchInfoModule module;

  public PunchInfoActivityFactory(PunchInfoModule module)
  {
    this.module = module;
  }

  @Override
  public PunchInfoActivity get()
  {
    return resolveActivity(module);
  }

  public static PunchInfoActivity resolveActivity(PunchInfoModule instance)
  {
    return provideActivity(instance);
  }

  public static PunchInfoActivityFactory create(PunchInfoModule module)
  {
    return new PunchInfoActivityFactory(module);
  }

  public static PunchInfoActivity provideActivity(PunchInfoModule instance)
  {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // rather than passing null on.
    return Preconditions.checkNotNull(instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
