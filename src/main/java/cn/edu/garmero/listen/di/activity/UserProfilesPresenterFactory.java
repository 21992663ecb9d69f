/*
 * Builds a UserProfilePresenter from a UserProfilesModule and four providers: a ProfileModel, a
 * UserProfilesActivity, an AppHolder and an ArticleWordSyncer. get() passes the stored module and
 * providers to resolvePresenter. resolvePresenter takes one value from each provider and hands
 * them to providePresenter, which asks the module to build the presenter and refuses null. The
 * factory holds no presenter of its own, so each get() queries all four providers and calls the
 * module again. Reuse of a single presenter depends on the providers and the component scope, not
 * on this class.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.ProfileModel;
import cn.edu.garmero.listen.mvp.presenter2.UserProfilePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.UserProfilesActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserProfilesPresenterFactory implements Factory<UserProfilePresenter>
{
  private final UserProfilesModule module;

  /**
   * Supplies the ProfileModel bound by the module's provideModel.
   */
  private final Provider<ProfileModel> modelProvider;

  private final Provider<UserProfilesActivity> activityProvider;

  private final Provider<AppHolder> holderProvider;

  /**
   * Supplies the ArticleWordSyncer that the module passes to the presenter as its repository.
   */
  private final Provider<ArticleWordSyncer> repositoryProvider;

  public UserProfilesPresenterFactory(UserProfilesModule module, Provider<ProfileModel> modelProvider, Provider<UserProfilesActivity> activityProvider, Provider<AppHolder> holderProvider, Provider<ArticleWordSyncer> repositoryProvider)
  {
    this.module = module;
    this.modelProvider = modelProvider;
    this.activityProvider = activityProvider;
    this.holderProvider = holderProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserProfilePresenter get()
  {
    return resolvePresenter(module, modelProvider, activityProvider, holderProvider, repositoryProvider);
  }

  public static UserProfilePresenter resolvePresenter(
    UserProfilesModule instance,
    Provider<ProfileModel> modelProvider,
    Provider<UserProfilesActivity> activityProvider,
    Provider<AppHolder> holderProvider,
    Provider<ArticleWordSyncer> repositoryProvider)
  {
    // Java resolves these arguments left to right: model, activity, holder, then repository. If
    // any provider throws, those after it are never called and no presenter is built.
    return providePresenter(instance, modelProvider.get(), activityProvider.get(), holderProvider.get(), repositoryProvider.get());
  }

  public static UserProfilesPresenterFactory create(
    UserProfilesModule module,
    Provider<ProfileModel> modelProvider,
    Provider<UserProfilesActivity> activityProvider,
    Provider<AppHolder> holderProvider,
    Provider<ArticleWordSyncer> repositoryProvider)
  {
    return new UserProfilesPresenterFactory(module,modelProvider, activityProvider, holderProvider, repositoryProvider);
  }

  public static UserProfilePresenter providePresenter(
    UserProfilesModule instance,
    ProfileModel model,
    UserProfilesActivity activity,
    AppHolder holder,
    ArticleWordSyncer repository)
  {
    // A null from the module makes checkNotNull throw NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePresenter(model, activity, holder, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
