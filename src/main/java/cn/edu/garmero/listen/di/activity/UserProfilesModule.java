/*
 * Binds the objects one UserProfilesActivity screen uses, each under @ActivityScope. These are the
 * activity passed to the constructor, a ProfileModel built from the AppHolder, and a
 * UserProfilePresenter assembled from those plus an ArticleWordSyncer.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.ProfileModel;
import cn.edu.garmero.listen.mvp.presenter2.UserProfilePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.UserProfilesActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class UserProfilesModule
{
  /**
   * Set once by the constructor; provideActivity returns this reference every time.
   */
  private UserProfilesActivity activity;
  public UserProfilesModule(UserProfilesActivity activity){
    this.activity = activity;
  }

  @ActivityScope
  @Provides
  UserProfilesActivity provideActivity() {
    return activity;
  }

  @ActivityScope
  @Provides
  ProfileModel provideModel(AppHolder holder){
    return new ProfileModel(holder);
  }

  @ActivityScope
  @Provides
  UserProfilePresenter providePresenter(ProfileModel model, UserProfilesActivity activity, AppHolder holder,
                                        ArticleWordSyncer repository){
    // model and activity come from this module. holder and repository must be bound by other
    // modules of the same component.
    return new UserProfilePresenter(model,activity, holder, repository);
  }
}
