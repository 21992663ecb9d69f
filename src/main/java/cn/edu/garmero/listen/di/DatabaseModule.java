package cn.edu.garmero.listen.di;

import android.content.Context;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.cache.ArticleFileCache;
import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.config.scope.FragmentScope;
import cn.edu.garmero.listen.db.ListenDatabaseManager;
import cn.edu.garmero.listen.db.PunchLogRepository;
import cn.edu.garmero.listen.db.StudyLogRepository;
import cn.edu.garmero.listen.db.WordDbRepository;

import dagger.Provides;

import io.reactivex.ab;
import io.reactivex.ac;
import io.reactivex.c.h;
import io.reactivex.z;

@dagger.Module
public class DatabaseModule {

  @FragmentScope
  @Provides
  z<ListenDatabaseManager> provideDbObservable(final Context context, final AppPreferences appPreferences, final ArticleFileCache articleFileCache, final ApiService apiService) {
    return z
        .a(new ac<ListenDatabaseManager>() {
          @Override
          public void subscribe(ab<ListenDatabaseManager> emitter) throws Exception {
            final ListenDatabaseManager dbManager = ListenDatabaseManager.getInstance(context, appPreferences, articleFileCache, apiService);
            emitter.a(dbManager);
            emitter.q_();
          }
        })
        .c(io.reactivex.f.b.b());
  }

  @FragmentScope
  @Provides
  z<DaoSession> provideDaoSessionObservable(z<ListenDatabaseManager> dbObservable) {
    return dbObservable
        .v(new h<ListenDatabaseManager, DaoSession>() {
          @Override
          public DaoSession apply(ListenDatabaseManager databaseManager) throws Exception {
            return databaseManager.getDaoSession();
          }
        });
  }

  @FragmentScope
  @Provides
  public WordDbRepository provideDbInfo(z<DaoSession> daoSessionObservable) {
    return new WordDbRepository(daoSessionObservable);
  }


  @FragmentScope
  @Provides
  public StudyLogRepository provideStudyLogRepository(z<DaoSession> daoSessionObservable) {
    return new StudyLogRepository(daoSessionObservable);
  }

  @FragmentScope
  @Provides
  public PunchLogRepository provideDbHelper(z<DaoSession> daoSessionObservable) {
    return new PunchLogRepository(daoSessionObservable);
  }
}
