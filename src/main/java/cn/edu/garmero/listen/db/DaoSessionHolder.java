/*
 * Lets subclasses use a DaoSession that arrives asynchronously: the constructor subscribes to the
 * given Observable and stores the emitted session, and getDaoSession waits for it.
 */
package cn.edu.garmero.listen.db;

import cn.edu.garmero.listen.config.dao.DaoSession;

import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;

import io.reactivex.Observable;

public class DaoSessionHolder {
    /**
     * Volatile so a session stored by the Observable's callback is seen by threads polling in
     * getDaoSession.
     */
    private volatile DaoSession daoSession;

    /**
     * 等待异步初始化的 {@link DaoSession} 就绪后返回
     */
    protected DaoSession getDaoSession() {
        if (daoSession != null) {
            return daoSession;
        }
        synchronized (DaoSessionHolder.class) {
            // Polls every 10 ms until the subscription sets the field; an interruption is only
            // logged and the wait goes on, so this returns only once a session exists.
            while (daoSession == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return daoSession;
        }
    }

    public DaoSessionHolder(Observable<DaoSession> daoSession) {
        daoSession.subscribe(new ErrorToastObserver<DaoSession>() {
            @Override
            public void onResult(DaoSession daoSession) {
                DaoSessionHolder.this.daoSession = daoSession;
            }
        });
    }
}
