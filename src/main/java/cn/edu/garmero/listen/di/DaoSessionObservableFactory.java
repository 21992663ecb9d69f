/*
 * Supplies the Observable of DaoSession: get pulls the database-manager Observable from its
 * provider and passes it to DatabaseModule.provideDaoSessionObservable, which maps each emitted
 * manager to its session. Getting the Observable opens nothing; the database work starts only when
 * a consumer subscribes to the returned stream.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.db.ListenDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class DaoSessionObservableFactory implements Factory<Observable<DaoSession>> {
  private final DatabaseModule module;

  private final Provider<Observable<ListenDatabaseManager>> dbObservableProvider;

  public DaoSessionObservableFactory(DatabaseModule module,
      Provider<Observable<ListenDatabaseManager>> dbObservableProvider) {
    this.module = module;
    this.dbObservableProvider = dbObservableProvider;
  }

  @Override
  public Observable<DaoSession> get() {
    return provideInstance(module, dbObservableProvider);
  }

  public static Observable<DaoSession> provideInstance(DatabaseModule module,
      Provider<Observable<ListenDatabaseManager>> dbObservableProvider) {
    // The upstream provider is called on every invocation, and this class keeps no reference to
    // the Observable it returns.
    return proxyDaoSessionObservable(module, dbObservableProvider.get());
  }

  public static DaoSessionObservableFactory create(DatabaseModule module,
      Provider<Observable<ListenDatabaseManager>> dbObservableProvider) {
    return new DaoSessionObservableFactory(module, dbObservableProvider);
  }

  public static Observable<DaoSession> proxyDaoSessionObservable(DatabaseModule instance,
      Observable<ListenDatabaseManager> dbObservable) {
    // A null Observable from the module ends in NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideDaoSessionObservable(dbObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
