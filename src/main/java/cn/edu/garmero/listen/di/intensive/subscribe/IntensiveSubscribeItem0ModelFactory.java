/*
 * Creates the AlbumListModel for subscribe item 0. It takes an AppHolder from its provider and
 * passes it to IntensiveSubscribeItem0Module.provideModel. get() goes through provide() and the
 * static provideFromProvider, then provideChecked, which throws if the module returns null.
 */
package cn.edu.garmero.listen.di.intensive.subscribe;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.album.model.AlbumListModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final  class
IntensiveSubscribeItem0ModelFactory implements Factory<AlbumListModel> {

  private final IntensiveSubscribeItem0Module module;

  /**
   * Read only when a model is requested, not when the factory is built.
   */
  private final Provider<AppHolder> holderProvider;

  public IntensiveSubscribeItem0ModelFactory(
      IntensiveSubscribeItem0Module module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public AlbumListModel get() {
    return provide();
  }

  public AlbumListModel provide()  {
    return
        provideFromProvider(module, holderProvider);
  }

  /**
   * The holder is fetched inside this call, so every get() asks holderProvider afresh. The module
   * then builds a new AlbumListModel from it, so this class never caches a model.
   */
  public static AlbumListModel provideFromProvider
      (IntensiveSubscribeItem0Module module, Provider<AppHolder> holderProvider)  {
      return
        provideChecked(module, holderProvider.get()); 
  }

  public static IntensiveSubscribeItem0ModelFactory create(
      IntensiveSubscribeItem0Module module, Provider<AppHolder> holderProvider) {
    return new IntensiveSubscribeItem0ModelFactory(module, holderProvider);
  }
  public static AlbumListModel provideChecked(
      IntensiveSubscribeItem0Module instance, AppHolder holder) {
    return Preconditions.checkNotNull(
        instance.provideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
