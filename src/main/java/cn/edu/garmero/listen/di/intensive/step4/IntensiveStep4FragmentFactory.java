/*
 * Supplies the IntensiveStep4Fragment held by an IntensiveStep4Module through Dagger's Factory
 * interface. get() calls provide(), which passes through the static provideFragment and
 * provideChecked to the module's provideStep4Fragment. If the module returns null, checkNotNull
 * throws instead of handing the null on.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep4Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final  class
IntensiveStep4FragmentFactory implements Factory<IntensiveStep4Fragment> {

  private final IntensiveStep4Module module;

  public IntensiveStep4FragmentFactory(
      IntensiveStep4Module module) {
    this.module = module;
  }

  @Override
  public IntensiveStep4Fragment get() {
    return provide();
  }

  public IntensiveStep4Fragment provide()  {
    return
        provideFragment(module);
  }

  public static IntensiveStep4Fragment provideFragment
      (IntensiveStep4Module module)  {
      return
        provideChecked(module); 
  }

  public static IntensiveStep4FragmentFactory create(
      IntensiveStep4Module module) {
    return new IntensiveStep4FragmentFactory(module);
  }
  /**
   * Static, so a caller that already has a module can skip building a factory. Nothing is cached
   * here, so each call asks the module again.
   */
  public static IntensiveStep4Fragment provideChecked(
      IntensiveStep4Module instance) {
    return Preconditions.checkNotNull(
        instance.provideStep4Fragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
