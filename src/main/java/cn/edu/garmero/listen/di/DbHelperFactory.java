/*
 * Supplies PunchLogRepository: get resolves the DaoSession Observable from its provider and hands
 * it to DatabaseModule.provideDbHelper, which wraps it in a new repository. The repository gets
 * the stream itself, not a session taken from it, and each get call builds a new instance.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.db.PunchLogRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class DbHelperFactory implements Factory<PunchLogRepository> {
  private final DatabaseModule module;

  private final Provider<Observable<DaoSession>> daoSessionObservableProvider;

  public DbHelperFactory(DatabaseModule module,
      Provider<Observable<DaoSession>> daoSessionObservableProvider) {
    this.module = module;
    this.daoSessionObservableProvider = daoSessionObservableProvider;
  }

  @Override
  public PunchLogRepository get() {
    return provideInstance(module, daoSessionObservableProvider);
  }

  public static PunchLogRepository provideInstance(DatabaseModule module,
      Provider<Observable<DaoSession>> daoSessionObservableProvider) {
    // Resolving the provider first means the upstream DaoSession binding exists before the
    // repository is constructed.
    return proxyDbHelper(module, daoSessionObservableProvider.get());
  }

  public static DbHelperFactory create(DatabaseModule module,
      Provider<Observable<DaoSession>> daoSessionObservableProvider) {
    return new DbHelperFactory(module, daoSessionObservableProvider);
  }

  public static PunchLogRepository proxyDbHelper(DatabaseModule instance,
      Observable<DaoSession> daoSessionObservable) {
    // A null from provideDbHelper makes checkNotNull throw NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideDbHelper(daoSessionObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
