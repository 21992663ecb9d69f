/*
 * Turns CancellationModule's model binding into a Factory of BlankModel. Each get() resolves an
 * AppHolder and passes it to the module, which builds a new BlankModel. provideInstance does the
 * same with the provider passed in, and a null model from the module is rejected with a
 * NullPointerException.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.BlankModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideCancellationModelFactory implements Factory<BlankModel> {
  private final CancellationModule module;

  private final Provider<AppHolder> holderProvider;

  public ProvideCancellationModelFactory(CancellationModule module,
      Provider<AppHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public BlankModel get() {
    // Every call builds another BlankModel, so any reuse within the activity scope must come from
    // a caching provider around this factory.
    return provideCancellationModel(module, holderProvider.get());
  }

  public static BlankModel provideInstance(CancellationModule module,
      Provider<AppHolder> holderProvider) {
    // Same result as get(), but the providers are passed in, so no factory instance is needed.
    return provideCancellationModel(module, holderProvider.get());
  }

  public static ProvideCancellationModelFactory create(CancellationModule module,
      Provider<AppHolder> holderProvider) {
    return new ProvideCancellationModelFactory(module, holderProvider);
  }

  public static BlankModel provideCancellationModel(CancellationModule instance, AppHolder holder) {
    // The message names the @Provides rule that the module method broke if it returns null.
    return Preconditions.checkNotNull(instance.provideCancellationModel(holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
