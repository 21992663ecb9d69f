/*
 * Builds an IntensiveSubscribeItem0Presenter from three Providers. They supply an AlbumListModel,
 * the item-0 fragment and an AppHolder, which are handed to
 * IntensiveSubscribeItem0Module.providePresenter. get() and provide() use the stored module and
 * providers. The static provideFromProviders and providePresenter follow the same path for callers
 * holding only the module and providers. Every get() reads all three providers and asks the module
 * again, so this class keeps no presenter between calls.
 */
package cn.edu.garmero.listen.di.intensive.subscribe;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.album.model.AlbumListModel;
import cn.edu.garmero.listen.mvp.intensivesubscribe.presenter.IntensiveSubscribeItem0Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem0Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final  class
IntensiveSubscribeItem0PresenterFactory implements Factory<IntensiveSubscribeItem0Presenter> {

  private final IntensiveSubscribeItem0Module module;

  /**
   * Held unread until a presenter is requested. In practice they can be the model and fragment
   * factories of this package, though any Provider of the right type works.
   */
  private final Provider<AlbumListModel> modelProvider;
  private final Provider<IntensiveSubscribeItem0Fragment> fragmentProvider;
  private final Provider<AppHolder> holderProvider;

  public IntensiveSubscribeItem0PresenterFactory(
      IntensiveSubscribeItem0Module module, Provider<AlbumListModel> modelProvider, Provider<IntensiveSubscribeItem0Fragment> fragmentProvider, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.fragmentProvider = fragmentProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public IntensiveSubscribeItem0Presenter get() {
    return provide();
  }

  public IntensiveSubscribeItem0Presenter provide()  {
    return
        provideFromProviders(module, modelProvider, fragmentProvider, holderProvider);
  }

  /**
   * Arguments are evaluated left to right: model, then fragment, then holder. If one provider
   * throws, the later ones are not read and the module is not called.
   */
  public static IntensiveSubscribeItem0Presenter provideFromProviders
      (IntensiveSubscribeItem0Module module, Provider<AlbumListModel> modelProvider, Provider<IntensiveSubscribeItem0Fragment> fragmentProvider, Provider<AppHolder> holderProvider)  {
      return
        providePresenter(module, modelProvider.get(), fragmentProvider.get(), holderProvider.get()); 
  }

  public static IntensiveSubscribeItem0PresenterFactory create(
      IntensiveSubscribeItem0Module module, Provider<AlbumListModel> modelProvider, Provider<IntensiveSubscribeItem0Fragment> fragmentProvider, Provider<AppHolder> holderProvider) {
    return new IntensiveSubscribeItem0PresenterFactory(module, modelProvider, fragmentProvider, holderProvider);
  }
  /**
   * checkNotNull throws a NullPointerException with this message if the module returns null, so a
   * null presenter never escapes.
   */
  public static IntensiveSubscribeItem0Presenter providePresenter(
      IntensiveSubscribeItem0Module instance, AlbumListModel model, IntensiveSubscribeItem0Fragment fragment, AppHolder holder) {
    return Preconditions.checkNotNull(
        instance.providePresenter(model, fragment, holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
