/*
 * Builds a ProfileModel through a UserProfilesModule from an AppHolder taken from holderProvider.
 * get() calls resolveModel, which pulls the holder and passes it to provideModel; provideModel
 * calls the module and refuses null. Nothing is cached, so each get() asks holderProvider again
 * and has the module build a new ProfileModel.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ProfileModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserProfilesModelFactory implements Factory<ProfileModel>
{
  private final UserProfilesModule module;

  private final Provider<AppHolder> holderProvider;

  public UserProfilesModelFactory(UserProfilesModule module, Provider<AppHolder> holderProvider)
  {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public ProfileModel get()
  {
    return resolveModel(module, holderProvider);
  }

  public static ProfileModel resolveModel(UserProfilesModule instance, Provider<AppHolder> holderProvider)
  {
    // The holder is fetched only at this point, when a model is requested, not when the factory is
    // created.
    return provideModel(instance, holderProvider.get());
  }

  public static UserProfilesModelFactory create(UserProfilesModule module, Provider<AppHolder> holderProvider)
  {
    return new UserProfilesModelFactory(module,holderProvider);
  }

  public static ProfileModel provideModel(UserProfilesModule instance, AppHolder holder)
  {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
