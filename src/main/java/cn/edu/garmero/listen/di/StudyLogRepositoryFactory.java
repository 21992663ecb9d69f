/*
 * Supplies StudyLogRepository: get resolves the DaoSession Observable from its provider and passes
 * it to DatabaseModule.provideStudyLogRepository, which builds a new repository around it. The
 * repository receives the lazy stream, so the database manager and session are obtained only when
 * that stream is subscribed, on the IO scheduler set upstream.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.db.StudyLogRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class StudyLogRepositoryFactory implements Factory<StudyLogRepository> {
  private final DatabaseModule module;

  private final Provider<Observable<DaoSession>> daoSessionObservableProvider;

  public StudyLogRepositoryFactory(DatabaseModule module,
      Provider<Observable<DaoSession>> daoSessionObservableProvider) {
    this.module = module;
    this.daoSessionObservableProvider = daoSessionObservableProvider;
  }

  @Override
  public StudyLogRepository get() {
    return provideInstance(module, daoSessionObservableProvider);
  }

  public static StudyLogRepository provideInstance(DatabaseModule module,
      Provider<Observable<DaoSession>> daoSessionObservableProvider) {
    // Each call asks the provider again and keeps nothing between calls.
    return proxyStudyLogRepository(module, daoSessionObservableProvider.get());
  }

  public static StudyLogRepositoryFactory create(DatabaseModule module,
      Provider<Observable<DaoSession>> daoSessionObservableProvider) {
    return new StudyLogRepositoryFactory(module, daoSessionObservableProvider);
  }

  public static StudyLogRepository proxyStudyLogRepository(DatabaseModule instance,
      Observable<DaoSession> daoSessionObservable) {
    // A null repository from the module makes checkNotNull throw NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.provideStudyLogRepository(daoSessionObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
