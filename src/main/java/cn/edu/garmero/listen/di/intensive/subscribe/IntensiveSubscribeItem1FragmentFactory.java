/*
 * Hands out the IntensiveSubscribeItem1Fragment stored in an IntensiveSubscribeItem1Module,
 * through Dagger's Factory interface. get() leads through provide(), provideFragment and
 * provideChecked to the module's provideFragment. A module built with a null fragment makes
 * checkNotNull throw instead of returning null.
 */
package cn.edu.garmero.listen.di.intensive.subscribe;

import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem1Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final  class
IntensiveSubscribeItem1FragmentFactory implements Factory<IntensiveSubscribeItem1Fragment> {

  private final IntensiveSubscribeItem1Module module;

  public IntensiveSubscribeItem1FragmentFactory(
      IntensiveSubscribeItem1Module module) {
    this.module = module;
  }

  @Override
  public IntensiveSubscribeItem1Fragment get() {
    return provide();
  }

  public IntensiveSubscribeItem1Fragment provide()  {
    return
        provideFragment(module);
  }

  public static IntensiveSubscribeItem1Fragment provideFragment
      (IntensiveSubscribeItem1Module module)  {
      return
        provideChecked(module); 
  }

  public static IntensiveSubscribeItem1FragmentFactory create(
      IntensiveSubscribeItem1Module module) {
    return new IntensiveSubscribeItem1FragmentFactory(module);
  }
  /**
   * Returns the same fragment object on each call for one module, because the module just returns
   * its field and nothing is copied or cached here.
   */
  public static IntensiveSubscribeItem1Fragment provideChecked(
      IntensiveSubscribeItem1Module instance) {
    return Preconditions.checkNotNull(
        instance.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
