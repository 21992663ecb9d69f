/*
 * Builds an IntensiveSubscribeItem1Presenter from three Providers. They supply an AlbumModel, the
 * item-1 fragment and an AppHolder, which are passed to
 * IntensiveSubscribeItem1Module.providePresenter. get() and provide() use the module and providers
 * stored at construction. The static provideFromProviders and providePresenter run the same path
 * without a factory instance. Each get() reads all three providers and asks the module again, so
 * this class holds no presenter between calls.
 */
package cn.edu.garmero.listen.di.intensive.subscribe;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.album.model.AlbumModel;
import cn.edu.garmero.listen.mvp.intensivesubscribe.presenter.IntensiveSubscribeItem1Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem1Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final  class
IntensiveSubscribeItem1PresenterFactory implements Factory<IntensiveSubscribeItem1Presenter> {

  private final IntensiveSubscribeItem1Module module;

  /**
   * Not read until a presenter is requested. Any Provider of the right type works, including the
   * model and fragment factories in this package.
   */
  private final Provider<AlbumModel> modelProvider;
  private final Provider<IntensiveSubscribeItem1Fragment> fragmentProvider;
  private final Provider<AppHolder> holderProvider;

  public IntensiveSubscribeItem1PresenterFactory(
      IntensiveSubscribeItem1Module module, Provider<AlbumModel> modelProvider, Provider<IntensiveSubscribeItem1Fragment> fragmentProvider, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.fragmentProvider = fragmentProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public IntensiveSubscribeItem1Presenter get() {
    return provide();
  }

  public IntensiveSubscribeItem1Presenter provide()  {
    return
        provideFromProviders(module, modelProvider, fragmentProvider, holderProvider);
  }

  /**
   * Arguments are evaluated left to right: model, then fragment, then holder. A provider that
   * throws stops the build before the later providers or the module are reached.
   */
  public static IntensiveSubscribeItem1Presenter provideFromProviders
      (IntensiveSubscribeItem1Module module, Provider<AlbumModel> modelProvider, Provider<IntensiveSubscribeItem1Fragment> fragmentProvider, Provider<AppHolder> holderProvider)  {
      return
        providePresenter(module, modelProvider.get(), fragmentProvider.get(), holderProvider.get()); 
  }

  public static IntensiveSubscribeItem1PresenterFactory create(
      IntensiveSubscribeItem1Module module, Provider<AlbumModel> modelProvider, Provider<IntensiveSubscribeItem1Fragment> fragmentProvider, Provider<AppHolder> holderProvider) {
    return new IntensiveSubscribeItem1PresenterFactory(module, modelProvider, fragmentProvider, holderProvider);
  }
  /**
   * checkNotNull throws a NullPointerException carrying this message when the module returns null,
   * so callers never receive a null presenter.
   */
  public static IntensiveSubscribeItem1Presenter providePresenter(
      IntensiveSubscribeItem1Module instance, AlbumModel model, IntensiveSubscribeItem1Fragment fragment, AppHolder holder) {
    return Preconditions.checkNotNull(
        instance.providePresenter(model, fragment, holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
