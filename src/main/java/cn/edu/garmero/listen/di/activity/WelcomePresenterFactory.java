/*
 * Produces WelcomePresenter instances. get() forwards the module and three providers to static
 * provide(), which reads the model, activity and holder and gives them to provideChecked().
 * provideChecked() calls the module's presenter method and rejects a null result. create() merely
 * constructs this factory so the same module and providers serve later get() calls.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.PreferenceStateModel;
import cn.edu.garmero.listen.mvp.presenter2.WelcomePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WelcomeActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomePresenterFactory implements Factory<WelcomePresenter> {
  private final WelcomeModule module;

  private final Provider<PreferenceStateModel> modelProvider;
  private final Provider<WelcomeActivity> activityProvider;
  private final Provider<AppHolder> holderProvider;

  public WelcomePresenterFactory(
      WelcomeModule module,
      Provider<PreferenceStateModel> modelProvider,
      Provider<WelcomeActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.activityProvider = activityProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public WelcomePresenter get() {
    return provide(module, modelProvider, activityProvider, holderProvider);
  }

  public static WelcomePresenter provide(
      WelcomeModule module,
      Provider<PreferenceStateModel> modelProvider,
      Provider<WelcomeActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    // Left-to-right argument evaluation means the model, activity and holder providers are each
    // called once per invocation in that order. A failure in an earlier provider prevents the
    // later ones from running.
    return provideChecked(
        module, modelProvider.get(), activityProvider.get(), holderProvider.get());
  }

  public static WelcomePresenterFactory create(
      WelcomeModule module,
      Provider<PreferenceStateModel> modelProvider,
      Provider<WelcomeActivity> activityProvider,
      Provider<AppHolder> holderProvider) {
    return new WelcomePresenterFactory(module, modelProvider, activityProvider, holderProvider);
  }

  public static WelcomePresenter provideChecked(
      WelcomeModule module,
      PreferenceStateModel model,
      WelcomeActivity activity,
      AppHolder holder) {
    // Throws NullPointerException with the message below if the module hands back null.
    return Preconditions.checkNotNull(
        module.provideWelcomePresenter(model, activity, holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
