/*
 * Supplies a GuideModel by resolving the AppHolder provider and passing it to
 * GuideModule.provideGuideModel, which builds a new model around it.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.GuideModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GuideModelFactory implements Factory<GuideModel> {
  private final GuideModule module;
  private final Provider<AppHolder> holderProvider;

  public GuideModelFactory(GuideModule module, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public GuideModel get() {
    return provideInstance(module, holderProvider);
  }

  public static GuideModel provideInstance(GuideModule module, Provider<AppHolder> holderProvider) {
    // One holder lookup happens per call, with no caching here.
    return proxyProvideGuideModel(module, holderProvider.get());
  }

  public static GuideModelFactory create(GuideModule module, Provider<AppHolder> holderProvider) {
    return new GuideModelFactory(module, holderProvider);
  }

  /**
   * With the module as shown, new never yields null, so this check passes. The holder is not
   * null-checked.
   */
  public static GuideModel proxyProvideGuideModel(GuideModule module, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideGuideModel(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
