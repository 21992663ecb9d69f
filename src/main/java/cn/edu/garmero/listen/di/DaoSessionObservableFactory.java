package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.db.ListenDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.z;

import javax.inject.Provider;

public final class DaoSessionObservableFactory implements Factory<z<DaoSession>> {
  private final DatabaseModule module;

  private final Provider<z<ListenDatabaseManager>> dbObservableProvider;

  public DaoSessionObservableFactory(DatabaseModule module,
      Provider<z<ListenDatabaseManager>> dbObservableProvider) {
    this.module = module;
    this.dbObservableProvider = dbObservableProvider;
  }

  @Override
  public z<DaoSession> get() {
    return provideInstance(module, dbObservableProvider);
  }

  public static z<DaoSession> provideInstance(DatabaseModule module,
      Provider<z<ListenDatabaseManager>> dbObservableProvider) {
    return proxyDaoSessionObservable(module, dbObservableProvider.get());
  }

  public static DaoSessionObservableFactory create(DatabaseModule module,
      Provider<z<ListenDatabaseManager>> dbObservableProvider) {
    return new DaoSessionObservableFactory(module, dbObservableProvider);
  }

  public static z<DaoSession> proxyDaoSessionObservable(DatabaseModule instance,
      z<ListenDatabaseManager> dbObservable) {
    return Preconditions.checkNotNull(
        instance.provideDaoSessionObservable(dbObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
