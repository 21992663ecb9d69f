/*
 * Supplies WordDbRepository: get resolves the DaoSession Observable from its provider and passes
 * it to DatabaseModule.provideDbInfo, which builds a new repository around it. Because only the
 * stream is handed over, the session is obtained later, when that stream is subscribed; each get
 * call returns a new repository.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.db.WordDbRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class DbInfoFactory implements Factory<WordDbRepository> {
  private final DatabaseModule module;

  private final Provider<Observable<DaoSession>> daoSessionObservableProvider;

  public DbInfoFactory(DatabaseModule module,
      Provider<Observable<DaoSession>> daoSessionObservableProvider) {
    this.module = module;
    this.daoSessionObservableProvider = daoSessionObservableProvider;
  }

  @Override
  public WordDbRepository get() {
    return provideInstance(module, daoSessionObservableProvider);
  }

  public static WordDbRepository provideInstance(DatabaseModule module,
      Provider<Observable<DaoSession>> daoSessionObservableProvider) {
    // The provider is asked for a fresh Observable each time, since this class stores none.
    return proxyDbInfo(module, daoSessionObservableProvider.get());
  }

  public static DbInfoFactory create(DatabaseModule module,
      Provider<Observable<DaoSession>> daoSessionObservableProvider) {
    return new DbInfoFactory(module, daoSessionObservableProvider);
  }

  public static WordDbRepository proxyDbInfo(DatabaseModule instance,
      Observable<DaoSession> daoSessionObservable) {
    // A null repository from provideDbInfo becomes NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideDbInfo(daoSessionObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
