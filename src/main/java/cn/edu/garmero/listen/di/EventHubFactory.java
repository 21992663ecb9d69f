/*
 * Produces a VipChecker by calling ServiceModule.provideEventHub, which constructs one with no
 * arguments. Only the module is held, so each get or provide reaches it directly, and a null
 * result would make checkNotNull throw a NullPointerException.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.data2.VipChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventHubFactory implements Factory{
  private final ServiceModule module;

  public EventHubFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return provide();
  }

  public VipChecker provide() {
    return provideInstance(module);
  }

  public static VipChecker provideInstance(ServiceModule module) {
    return proxyEventHub(module);
  }

  public static EventHubFactory create(ServiceModule module) {
    return new EventHubFactory(module);
  }

  public static VipChecker proxyEventHub(ServiceModule instance) {
    return Preconditions.checkNotNull(instance.provideEventHub(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
