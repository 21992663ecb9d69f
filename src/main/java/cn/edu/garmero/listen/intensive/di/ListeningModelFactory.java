/*
 * Adapts IntensiveListeningModule.provideModel to Dagger's Factory interface, producing a
 * TaskTabModel. get() resolves the ApiService provider and passes the result to createModel, which
 * calls the module and rejects a null return. Nothing is cached, so each get() resolves ApiService
 * again and creates a new model.
 */
package cn.edu.garmero.listen.intensive.di;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.mvp.word.model.intensive.TaskTabModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ListeningModelFactory implements Factory<TaskTabModel> {
  private final IntensiveListeningModule module;

  private final Provider<ApiService> apiProvider;

  public ListeningModelFactory(
		  IntensiveListeningModule module,
      Provider<ApiService> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public TaskTabModel get() {
    // The ApiService provider is resolved on every call, so its own construction cost is paid each
    // time.
    return createModel(module, apiProvider.get());
  }

  public static TaskTabModel provideInstance(
		  IntensiveListeningModule module,
      Provider<ApiService> apiProvider) {
    return createModel(module, apiProvider.get());
  }

  public static ListeningModelFactory create(
		  IntensiveListeningModule module,
      Provider<ApiService> apiProvider) {
    return new ListeningModelFactory(module, apiProvider);
  }

  public static TaskTabModel createModel(IntensiveListeningModule instance, ApiService service) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
    		instance.provideModel(service),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
