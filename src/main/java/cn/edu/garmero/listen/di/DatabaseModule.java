/*
 * Wires database access as a lazy RxJava chain. provideDbObservable wraps
 * ListenDatabaseManager.getInstance in a cold Observable, and subscribeOn moves that work, plus
 * the downstream map, onto an IO thread. provideDaoSessionObservable maps the manager to its
 * DaoSession. The three repositories each get the DaoSession Observable rather than a session, so
 * building the graph makes no database call. Each subscription runs getInstance and getDaoSession
 * again.
 */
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

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

@dagger.Module
public class DatabaseModule {

  @FragmentScope
  @Provides
  Observable<ListenDatabaseManager> provideDbObservable(final Context context, final AppPreferences appPreferences, final ArticleFileCache articleFileCache, final ApiService apiService) {
    // Observable.create is cold, so this subscribe body runs once per subscriber. An exception
    // thrown by getInstance is routed to onError by RxJava instead of escaping to the subscriber's
    // thread.
    return Observable
        .create(new ObservableOnSubscribe<ListenDatabaseManager>() {
          @Override
          public void subscribe(ObservableEmitter<ListenDatabaseManager> emitter) throws Exception {
            final ListenDatabaseManager dbManager = ListenDatabaseManager.getInstance(context, appPreferences, articleFileCache, apiService);
            emitter.onNext(dbManager);
            // Completing right after the single onNext makes the stream emit exactly one manager
            // and then end.
            emitter.onComplete();
          }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }

  @FragmentScope
  @Provides
  Observable<DaoSession> provideDaoSessionObservable(Observable<ListenDatabaseManager> dbObservable) {
    return dbObservable
        .map(new Function<ListenDatabaseManager, DaoSession>() {
          @Override
          public DaoSession apply(ListenDatabaseManager databaseManager) throws Exception {
            return databaseManager.getDaoSession();
          }
        });
  }

  @FragmentScope
  @Provides
  public WordDbRepository provideDbInfo(Observable<DaoSession> daoSessionObservable) {
    return new WordDbRepository(daoSessionObservable);
  }


  @FragmentScope
  @Provides
  public StudyLogRepository provideStudyLogRepository(Observable<DaoSession> daoSessionObservable) {
    return new StudyLogRepository(daoSessionObservable);
  }

  @FragmentScope
  @Provides
  public PunchLogRepository provideDbHelper(Observable<DaoSession> daoSessionObservable) {
    return new PunchLogRepository(daoSessionObservable);
  }
}
