/*
 * Builds an IntensiveStep4Presenter from three Providers. They supply an IntensiveStudyModel, the
 * step-4 fragment and an AppHolder, which are passed to the module's provideStep4Presenter. get()
 * and provide() use the module and providers stored at construction. The static
 * provideFromProviders and providePresenter run the same path without an instance. Each get()
 * reads every provider again and asks the module again, so any reuse of a presenter comes from the
 * providers or the module, never from this class.
 */
package cn.edu.garmero.listen.di.intensive.step4;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.study.model.IntensiveStudyModel;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep4Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep4Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final  class
IntensiveStep4PresenterFactory implements Factory<IntensiveStep4Presenter> {

  private final IntensiveStep4Module module;

  /**
   * The three providers are held unread until a presenter is requested, so building this factory
   * does not build the model, fragment or holder.
   */
  private final Provider<IntensiveStudyModel> modelProvider;
  private final Provider<IntensiveStep4Fragment> fragmentProvider;
  private final Provider<AppHolder> holderProvider;

  public IntensiveStep4PresenterFactory(
      IntensiveStep4Module module, Provider<IntensiveStudyModel> modelProvider, Provider<IntensiveStep4Fragment> fragmentProvider, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.fragmentProvider = fragmentProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public IntensiveStep4Presenter get() {
    return provide();
  }

  public IntensiveStep4Presenter provide()  {
    return
        provideFromProviders(module, modelProvider, fragmentProvider, holderProvider);
  }

  /**
   * Java evaluates the arguments left to right, so the model is read first, then the fragment,
   * then the holder. A provider that throws stops the build before the module is called.
   */
  public static IntensiveStep4Presenter provideFromProviders
      (IntensiveStep4Module module, Provider<IntensiveStudyModel> modelProvider, Provider<IntensiveStep4Fragment> fragmentProvider, Provider<AppHolder> holderProvider)  {
      return
        providePresenter(module, modelProvider.get(), fragmentProvider.get(), holderProvider.get()); 
  }

  public static IntensiveStep4PresenterFactory create(
      IntensiveStep4Module module, Provider<IntensiveStudyModel> modelProvider, Provider<IntensiveStep4Fragment> fragmentProvider, Provider<AppHolder> holderProvider) {
    return new IntensiveStep4PresenterFactory(module, modelProvider, fragmentProvider, holderProvider);
  }
  /**
   * Dagger's checkNotNull throws a NullPointerException with this message when the module returns
   * null, so callers never receive a null presenter.
   */
  public static IntensiveStep4Presenter providePresenter(
      IntensiveStep4Module instance, IntensiveStudyModel model, IntensiveStep4Fragment fragment, AppHolder holder) {
    return Preconditions.checkNotNull(
        instance.provideStep4Presenter(model, fragment, holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
