/*
 * Produces a DataCleaner by calling ServiceModule.provideEventBus, which constructs a new one with
 * no arguments. No providers are held, so each get or provide reaches the module directly, and
 * checkNotNull guards against a null result.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.data2.DataCleaner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventBusFactory implements Factory{
  private final ServiceModule module;

  public EventBusFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return provide();
  }

  public DataCleaner provide() {
    return provideInstance(module);
  }

  public static DataCleaner provideInstance(ServiceModule module) {
    return proxyEventBus(module);
  }

  public static EventBusFactory create(ServiceModule module) {
    return new EventBusFactory(module);
  }

  public static DataCleaner proxyEventBus(ServiceModule instance) {
    return Preconditions.checkNotNull(instance.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
