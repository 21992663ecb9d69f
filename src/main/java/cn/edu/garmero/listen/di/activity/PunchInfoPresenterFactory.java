/*
 * Builds a PunchInfoPresenter from a PunchInfoModule and three providers. get() hands the stored
 * module and providers to resolvePresenter, which takes one EmptyPresenter, one PunchInfoActivity
 * and one AppHolder and passes them to providePresenter. providePresenter asks the module to build
 * the presenter and refuses a null result. The factory caches nothing itself, so every get()
 * queries each provider and calls the module again.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.EmptyPresenter;
import cn.edu.garmero.listen.mvp.presenter2.PunchInfoPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchInfoActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PunchInfoPresenterFactory implements Factory<PunchInfoPresenter>
{
  private final PunchInfoModule module;

  /**
   * Source of the EmptyPresenter that the module receives as its model2 argument.
   */
  private final Provider<EmptyPresenter> model2Provider;

  private final Provider<PunchInfoActivity> activityProvider;

  private final Provider<AppHolder> holderProvider;

  public PunchInfoPresenterFactory(
    PunchInfoModule module,
    Provider<EmptyPresenter> model2Provider,
    Provider<PunchInfoActivity> activityProvider,
    Provider<AppHolder> holderProvider)
  {
    this.module = module;
    this.model2Provider = model2Provider;
    this.activityProvider = activityProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public PunchInfoPresenter get()
  {
    return resolvePresenter(module, model2Provider, activityProvider, holderProvider);
  }

  public static PunchInfoPresenter resolvePresenter(
    PunchInfoModule instance,
    Provider<EmptyPresenter> model2Provider,
    Provider<PunchInfoActivity> activityProvider,
    Provider<AppHolder> holderProvider)
  {
    // Java evaluates the arguments left to right, so model2Provider is queried first, then
    // activityProvider, then holderProvider. An exception from one stops the later ones from being
    // called.
    return providePresenter(instance, model2Provider.get(), activityProvider.get(), holderProvider.get());
  }

  public static PunchInfoPresenterFactory create(
    PunchInfoModule module,
    Provider<EmptyPresenter> model2Provider,
    Provider<PunchInfoActivity> activityProvider,
    Provider<AppHolder> holderProvider)
  {
    return new PunchInfoPresenterFactory(module,model2Provider, activityProvider, holderProvider);
  }

  public static PunchInfoPresenter providePresenter(
    PunchInfoModule instance,
    EmptyPresenter model2,
    PunchInfoActivity activity,
    AppHolder holder)
  {
    // A null from the module turns into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePresenter(model2, activity, holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
