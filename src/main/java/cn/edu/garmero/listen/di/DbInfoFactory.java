package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.db.WordDbRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.z;

import javax.inject.Provider;

public final class DbInfoFactory implements Factory<WordDbRepository> {
  private final DatabaseModule module;

  private final Provider<z<DaoSession>> daoSessionObservableProvider;

  public DbInfoFactory(DatabaseModule module,
      Provider<z<DaoSession>> daoSessionObservableProvider) {
    this.module = module;
    this.daoSessionObservableProvider = daoSessionObservableProvider;
  }

  @Override
  public WordDbRepository get() {
    return provideInstance(module, daoSessionObservableProvider);
  }

  public static WordDbRepository provideInstance(DatabaseModule module,
      Provider<z<DaoSession>> daoSessionObservableProvider) {
    return proxyDbInfo(module, daoSessionObservableProvider.get());
  }

  public static DbInfoFactory create(DatabaseModule module,
      Provider<z<DaoSession>> daoSessionObservableProvider) {
    return new DbInfoFactory(module, daoSessionObservableProvider);
  }

  public static WordDbRepository proxyDbInfo(DatabaseModule instance,
      z<DaoSession> daoSessionObservable) {
    return Preconditions.checkNotNull(
        instance.provideDbInfo(daoSessionObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
