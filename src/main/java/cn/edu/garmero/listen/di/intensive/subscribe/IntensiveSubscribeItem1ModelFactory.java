/*
 * Creates the AlbumModel for subscribe item 1. It takes an AppHolder from its provider and passes
 * it to IntensiveSubscribeItem1Module.provideModel. get() runs through provide() and the static
 * provideFromProvider, then provideChecked, which throws if the module returns null.
 */
package cn.edu.garmero.listen.di.intensive.subscribe;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.album.model.AlbumModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final  class
IntensiveSubscribeItem1ModelFactory implements Factory<AlbumModel> {

  private final IntensiveSubscribeItem1Module module;

  /**
   * Read lazily, when a model is requested rather than when the factory is constructed.
   */
  private final Provider<AppHolder> holderProvider;

  public IntensiveSubscribeItem1ModelFactory(
      IntensiveSubscribeItem1Module module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public AlbumModel get() {
    return provide();
  }

  public AlbumModel provide()  {
    return
        provideFromProvider(module, holderProvider);
  }

  /**
   * The holder is fetched within this call, so each get() reads holderProvider again and the
   * module builds a new AlbumModel. No model is kept between calls.
   */
  public static AlbumModel provideFromProvider
      (IntensiveSubscribeItem1Module module, Provider<AppHolder> holderProvider)  {
      return
        provideChecked(module, holderProvider.get()); 
  }

  public static IntensiveSubscribeItem1ModelFactory create(
      IntensiveSubscribeItem1Module module, Provider<AppHolder> holderProvider) {
    return new IntensiveSubscribeItem1ModelFactory(module, holderProvider);
  }
  public static AlbumModel provideChecked(
      IntensiveSubscribeItem1Module instance, AppHolder holder) {
    return Preconditions.checkNotNull(
        instance.provideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
