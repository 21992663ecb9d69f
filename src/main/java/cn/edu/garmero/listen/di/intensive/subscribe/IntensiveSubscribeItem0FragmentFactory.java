/*
 * Hands out the IntensiveSubscribeItem0Fragment that IntensiveSubscribeItem0Module was built with,
 * through Dagger's Factory interface. get() leads through provide(), provideFragment and
 * provideChecked to the module's provideFragment. If the module was built with null, checkNotNull
 * turns that null fragment into an exception rather than returning it.
 */
package cn.edu.garmero.listen.di.intensive.subscribe;

import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem0Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final  class
IntensiveSubscribeItem0FragmentFactory implements Factory<IntensiveSubscribeItem0Fragment> {

  private final IntensiveSubscribeItem0Module module;

  public IntensiveSubscribeItem0FragmentFactory(
      IntensiveSubscribeItem0Module module) {
    this.module = module;
  }

  @Override
  public IntensiveSubscribeItem0Fragment get() {
    return provide();
  }

  public IntensiveSubscribeItem0Fragment provide()  {
    return
        provideFragment(module);
  }

  public static IntensiveSubscribeItem0Fragment provideFragment
      (IntensiveSubscribeItem0Module module)  {
      return
        provideChecked(module); 
  }

  public static IntensiveSubscribeItem0FragmentFactory create(
      IntensiveSubscribeItem0Module module) {
    return new IntensiveSubscribeItem0FragmentFactory(module);
  }
  /**
   * For a given module this yields the same fragment object on every call, because the module just
   * returns its stored field.
   */
  public static IntensiveSubscribeItem0Fragment provideChecked(
      IntensiveSubscribeItem0Module instance) {
    return Preconditions.checkNotNull(
        instance.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
