/*
 * Reads and writes the learner's local records through the greenDAO session supplied by
 * DaoSessionHolder. These are intensive study logs keyed by article id, browsing history,
 * collected articles, cached articles and albums, and album subscriptions split into intensive
 * (type 0) and extensive (type 1). Reads and counts run synchronously on the caller's thread,
 * while most writes are posted to RxJava's io scheduler and return before the database changes.
 * Study times are stored in local minutes, so dividing by 1440 gives the day number that the
 * overdue and today queries compare with TimeUtils.getLocalDaysSinceEpoch.
 */
package cn.edu.garmero.listen.db;

import android.database.Cursor;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.AlbumDao;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.ArticleDao;
import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.config.dao.ExtensiveCollectArticleLog;
import cn.edu.garmero.listen.config.dao.ExtensiveCollectArticleLogDao;
import cn.edu.garmero.listen.config.dao.ExtensiveHistoryArticleLog;
import cn.edu.garmero.listen.config.dao.ExtensiveHistoryArticleLogDao;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLogDao;
import cn.edu.garmero.listen.config.dao.SubscribeAlbum;
import cn.edu.garmero.listen.config.dao.SubscribeAlbumDao;
import cn.edu.garmero.listen.utils.db.DatabaseUtils;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.TimeUtils;
import cn.edu.garmero.listen.utils.ListUtils;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.ErrorToastSingleObserver;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 学习记录数据操作
 */
public class StudyLogRepository extends DaoSessionHolder {

    public StudyLogRepository(Observable<DaoSession> daoSessionSingle) {
        super(daoSessionSingle);
    }

    /**
     * 查找所有强化记录
     *
     * @return 学习记录
     */
    public List<IntensiveArticlesLog> loadIntensiveLogs() {
        return getDaoSession().getIntensiveArticlesLogDao().loadAll();
    }

    /**
     * 保存强化学习记录
     */
    public void syncIntensiveLogs(final AppHolder holder, List<IntensiveArticlesLog> intensiveLogs) {
        // A null or empty list does nothing, not even the album id sync below.
        if (intensiveLogs != null && intensiveLogs.size() > 0) {
            // No scheduler is set, so this chain runs synchronously on the caller's thread and the
            // insert finishes before syncAlbumIds runs.
            Observable.fromIterable(intensiveLogs)
                    .map(new io.reactivex.functions.Function<IntensiveArticlesLog, IntensiveArticlesLog>() {
                        @Override
                        public IntensiveArticlesLog apply(IntensiveArticlesLog log) throws Exception {
                            // The map changes each log in place, so the list later given to
                            // syncAlbumIds also carries 0 instead of null album ids.
                            if (log.getAlbumId() == null) {
                                log.setAlbumId(0L);
                            }
                            return log;
                        }
                    }).toList().subscribe(new ErrorToastSingleObserver<List<IntensiveArticlesLog>>() {
                        @Override
                        public void onSuccess(List<IntensiveArticlesLog> logs) {
                            // Replace semantics: a log already stored for the same article id is
                            // overwritten by the incoming one.
                            getDaoSession().getIntensiveArticlesLogDao().insertOrReplaceInTx(logs);
                        }
                    });
            ArticleStudyUtils.syncAlbumIds(getDaoSession().getIntensiveArticlesLogDao(),
                    holder.commonService, intensiveLogs);
        }
    }

    /**
     * 加入浏览记录
     * @param historyLogs 浏览记录
     */
    public void insertHistoryLogs(final List<ExtensiveHistoryArticleLog> historyLogs) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the background task; a null or empty list schedules a task
                // that does nothing.
                if (historyLogs != null && historyLogs.size() > 0) {
                    // Plain insert, not insert-or-replace, so unlike insertHistoryLog an id
                    // already stored makes this transaction fail instead of overwriting the row.
                    getDaoSession().getExtensiveHistoryArticleLogDao()
                            .insertInTx(historyLogs);
                }
            }
        });
    }

    /**
     * 加入收藏记录
     * @param collectLogs 收藏文章记录
     */
    public void insertCollectLogs(final List<ExtensiveCollectArticleLog> collectLogs) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (collectLogs != null && collectLogs.size() > 0) {
                    // The same plain-insert rule as insertHistoryLogs applies to articles that are
                    // already collected.
                    getDaoSession().getExtensiveCollectArticleLogDao()
                            .insertInTx(collectLogs);
                }
            }
        });
    }

    /**
     * 根据文章id 获取文章实体
     * @param articleId 文章id
     * @return 文章实例
     */
    public Article loadArticle(long articleId) {
        return getDaoSession().getArticleDao().load(articleId);
    }

    /**
     * 根据id 获取文章游标
     */
    public Cursor queryArticleCursor(long articleId) {
        // Returns null when the session or DAO is not available; otherwise the caller owns the
        // returned cursor and must close it.
        if (getDaoSession() != null && getDaoSession().getArticleDao() != null) {
            // greenDAO queries are tied to a thread, so forCurrentThread takes the query instance
            // for the calling thread before running it.
            return getDaoSession().getArticleDao().queryBuilder()
                    .where(ArticleDao.Properties.Id.eq(articleId))
                    .buildCursor()
                    .forCurrentThread()
                    .query();
        } else {
            return null;
        }
    }

    /**
     * 根据文章id 查找强化学习记录
     *
     * @param articleId 文章id
     * @return 学习记录
     */
    public IntensiveArticlesLog loadIntensiveLog(long articleId) {
        // Intensive logs use the article id as their primary key, as createIntensiveLog sets it.
        return getDaoSession().getIntensiveArticlesLogDao().load(articleId);
    }

    /**
     * History rows are keyed by article id as well; returns null when the article has no history
     * row.
     */
    public ExtensiveHistoryArticleLog loadHistoryLog(long articleId) {
        return getDaoSession().getExtensiveHistoryArticleLogDao().load(articleId);
    }

    /**
     * 增加强化学习第一步的进度
     *
     * @param articleId 文章id
     */
    public void incrementStep1Progress(final long articleId) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Expects a log to exist for this id; ensureIntensiveLog or createIntensiveLog
                // creates one.
                IntensiveArticlesLog intensiveLog = getDaoSession().getIntensiveArticlesLogDao().load(articleId);
                intensiveLog.setStep1_progress(intensiveLog.getStep1_progress() + 1);
                // Each step setter also stamps study_time with the current local minute, which the
                // overdue and today queries later read.
                intensiveLog.setStudy_time(TimeUtils.getLocalTimeMinutes());
                getDaoSession().getIntensiveArticlesLogDao().update(intensiveLog);
            }
        });
    }

    /**
     * 设置强化学习第二步的进度
     *
     * @param articleId 文章id
     * @param progress  进度
     */
    public void setStep24Progress(final long articleId, final long progress) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                IntensiveArticlesLog intensiveLog = getDaoSession().getIntensiveArticlesLogDao().load(articleId);
                // Replaces the stored Step24 progress with the given value rather than adding to
                // it; resetStudyProgress passes 0.
                intensiveLog.setStep24_progress(progress);
                intensiveLog.setStudy_time(TimeUtils.getLocalTimeMinutes());
                getDaoSession().getIntensiveArticlesLogDao().update(intensiveLog);
            }
        });
    }

    /**
     * 设置强化学习第3步的进度
     *
     * @param articleId 文章id
     * @param progress  进度
     */
    public void setStep3Progress(final long articleId, final int progress) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                IntensiveArticlesLog intensiveLog = getDaoSession().getIntensiveArticlesLogDao().load(articleId);
                intensiveLog.setStep3_progress(progress);
                intensiveLog.setStudy_time(TimeUtils.getLocalTimeMinutes());
                getDaoSession().getIntensiveArticlesLogDao().update(intensiveLog);
            }
        });
    }

    /**
     * 递增强化学习进度
     *
     * @param articleId 文章id
     */
    public void incrementStudyProgress(final long articleId) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Unlike the step setters, this leaves study_time unchanged, so the overdue checks
                // keep measuring from the last step update.
                IntensiveArticlesLog intensiveLog = getDaoSession().getIntensiveArticlesLogDao().load(articleId);
                intensiveLog.setStudy_progress(intensiveLog.getStudy_progress() + 1);
                getDaoSession().getIntensiveArticlesLogDao().update(intensiveLog);
            }
        });
    }

    /**
     * 保存文章
     *
     * @param article 文章
     */
    public void saveArticle(final Article article) {
        // A null article is ignored before any task is scheduled.
        if (article == null) {
            return;
        }
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Article articleInDatabase = loadArticle(article.getId());
                // Writes only when nothing is stored or the stored copy has empty word ids, so a
                // stored article that has word ids is never replaced here; saveArticles is looser.
                if (articleInDatabase == null || StringUtils.isEmpty(articleInDatabase.getWordIds())) {
                    getDaoSession().getArticleDao().insertOrReplace(article);
                }
            }
        });
    }

    /**
     * 保存文章
     *
     * @param articles 文章
     */
    public void saveArticles(List<Article> articles) {
        // subscribeOn moves the filter's database reads and the batch insert onto the io
        // scheduler; the list must not be null, since fromIterable rejects null.
        Observable.fromIterable(articles).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(new Predicate<Article>() {
                    @Override
                    public boolean test(Article article) throws Exception {
                        // Keeps an article when nothing is stored, when the stored copy lacks word
                        // ids, or when the incoming one has them. Example: stored "1,2" with
                        // incoming empty is dropped, while incoming "5" replaces it.
                        Article articleInDatabase = loadArticle(article.getId());
                        return articleInDatabase == null
                                || StringUtils.isEmpty(articleInDatabase.getWordIds())
                                || !StringUtils.isEmpty(article.getWordIds());
                    }
                })
                .toList()
                .subscribe(new ErrorToastSingleObserver<List<Article>>() {
                    @Override
                    public void onSuccess(List<Article> articles) {
                        getDaoSession().getArticleDao().insertOrReplaceInTx(articles);
                    }
                });
    }

    /**
     * 新建学习记录
     *
     * @param articleId 文章id
     * @param albumId   所属专辑id
     */
    public void createIntensiveLog(long articleId, long albumId) {
        // Runs synchronously, and insertOrReplace means that calling it for an article that
        // already has a log resets every field to these starting values.
        IntensiveArticlesLog log = new IntensiveArticlesLog();
        log.setId(articleId);
        // study_progress and Step3 progress start at -1 and the other counters at 0; the completed
        // and overdue queries only look at progress 4 and above.
        log.setStudy_progress(-1);
        log.setStudy_time(0L);
        log.setStep1_progress(0);
        log.setStep24_progress(0L);
        log.setStep3_progress(-1);
        // 记录文章的专辑
        log.setAlbumId(albumId);
        getDaoSession().getIntensiveArticlesLogDao().insertOrReplace(log);
    }

    /**
     * 设置学习进度
     *
     * @param articleId 文章id
     */
    public void setStudyProgress(final long articleId, final int progress) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                IntensiveArticlesLog intensiveArticlesLog = getDaoSession().getIntensiveArticlesLogDao().load(articleId);
                // Unlike the other progress setters, a missing log is skipped here.
                if (intensiveArticlesLog != null) {
                    intensiveArticlesLog.setStudy_progress(progress);
                    getDaoSession().getIntensiveArticlesLogDao().update(intensiveArticlesLog);
                }
            }
        });
    }

    /**
     * 获取强化学习超时任务数量
     *
     * @return 强化学习超时任务数量
     */
    public int countOverdueLogs(int limit) {
        // A zero limit returns 0 without running the query.
        if (limit == 0) return limit;

        // A log is overdue when it is at progress 4 and was last studied at least one day before
        // today, or at progress 5 and at least two days before. Example: with today as day 19000,
        // progress 4 and study_time 27358560 give 27358560/1440 = 18999 <= 18999, so it is
        // overdue; the same time at progress 5 needs <= 18998, so it is not.
        String sql = "select count(*) from "
                + "user_intensive_articles_log where "
                + "(study_progress=4 and study_time/1440 <=" + (TimeUtils.getLocalDaysSinceEpoch() - 1) + ") "
                + "or "
                + "(study_progress=5 and study_time/1440 <=" + (TimeUtils.getLocalDaysSinceEpoch() - 2) + ")";
        int overdueCount = DatabaseUtils.queryInt(getDaoSession().getDatabase(), sql);
        // Caps the result at limit; for example, 7 overdue logs with limit 5 returns 5.
        return overdueCount > limit ? limit : overdueCount;
    }

    /**
     * 获取过期学习记录
     *
     * @param limit 限制条数
     * @return 过期学习记录
     */
    public List<IntensiveArticlesLog> loadOverdueLogs(final int limit) {
        // Uses the same overdue rule as countOverdueLogs, and a zero limit returns an empty list
        // without querying.
        if (limit == 0) return Collections.emptyList();

        // Results come newest study_time first, with at most limit rows.
        QueryBuilder<IntensiveArticlesLog> queryBuilder = getDaoSession().getIntensiveArticlesLogDao().queryBuilder();
        queryBuilder.where(new WhereCondition.StringCondition(
                "(study_progress=4 and study_time/1440 <=" + (TimeUtils.getLocalDaysSinceEpoch() - 1) + ") "
                        + "or "
                        + "(study_progress=5 and study_time/1440 <=" + (TimeUtils.getLocalDaysSinceEpoch() - 2) + ")"
        ))
                .orderDesc(IntensiveArticlesLogDao.Properties.Study_time)
                .limit(limit);
        return queryBuilder.list();
    }

    /**
     * 判断该文章是否过期
     *
     * @param articleId 文章id
     * @return 是否过期
     */
    public boolean isOverdue(long articleId) {
        IntensiveArticlesLog intensiveArticlesLog = getDaoSession().getIntensiveArticlesLogDao().load(articleId);
        // Repeats in Java the SQL condition of countOverdueLogs and loadOverdueLogs, so all three
        // must change together. Expects a log to exist for the id.
        if (intensiveArticlesLog.getStudy_progress() == 4
                && intensiveArticlesLog.getStudy_time() / 1440 <= TimeUtils.getLocalDaysSinceEpoch() - 1)
            return true;
        else
            return intensiveArticlesLog.getStudy_progress() == 5
                    && intensiveArticlesLog.getStudy_time() / 1440 <= TimeUtils.getLocalDaysSinceEpoch() - 2;
    }

    /**
     * 分页获取已完成的记录
     *
     * @param offset 偏置
     * @param limit  限制条数
     * @return 强化学习记录
     */
    public List<IntensiveArticlesLog> loadCompletedLogs(int offset, int limit) {
        QueryBuilder<IntensiveArticlesLog> queryBuilder = getDaoSession().getIntensiveArticlesLogDao().queryBuilder();
        // Progress 4 and above counts as completed; rows come newest study_time first and are
        // paged by offset and limit.
        queryBuilder.where(IntensiveArticlesLogDao.Properties.Study_progress.ge(4))
                .orderDesc(IntensiveArticlesLogDao.Properties.Study_time);
        return queryBuilder.offset(offset)
                .limit(limit)
                .list();
    }

    /**
     * 计算已完成强化学习文章数量
     *
     * @return 已完成强化学习文章数量
     */
    public long countCompletedLogs() {
        return getDaoSession().getIntensiveArticlesLogDao().queryBuilder()
                .where(IntensiveArticlesLogDao.Properties.Study_progress.ge(4))
                .count();
    }

    /**
     * 泛听历史文章数（“我的”页）
     */
    public long getExtensiveHistoryCount() {
        // Same count as countHistoryLogs.
        return getDaoSession().getExtensiveHistoryArticleLogDao().count();
    }

    /**
     * 收藏文章数（“我的”页）
     */
    public long getCollectCount() {
        // Same count as countCollectLogs.
        return getDaoSession().getExtensiveCollectArticleLogDao().count();
    }

    /**
     * 计算强化学习记录总数
     *
     * @return 强化学习记录总数
     */
    public long countIntensiveLogs() {
        return getDaoSession().getIntensiveArticlesLogDao().count();
    }

    /**
     * 订阅专辑
     *
     * @param lisAlbum 专辑
     */
    public void subscribeAlbum(final LisAlbum lisAlbum) {
        // Observable.just builds the record on the caller's thread, so lastClickTime is taken at
        // call time; the existence check and insert run on the io scheduler.
        Observable.just(buildSubscribeAlbum(lisAlbum))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ErrorToastObserver<SubscribeAlbum>() {
                    @Override
                    public void onNext(SubscribeAlbum subscribeAlbum) {
                        // Skips the write when the album already has a subscription of the same
                        // type; one album can hold one intensive and one extensive subscription.
                        if (findSubscribeAlbum(lisAlbum.getAlbum().getId(), lisAlbum.isIntensive()) == null) {
                            getDaoSession().getSubscribeAlbumDao().insertOrReplace(subscribeAlbum);
                        }
                    }
                });
    }

    /**
     * 批量订阅专辑
     *
     * @param albums 专辑列表
     */
    public void subscribeAlbums(final List<Album> albums, final boolean intensive) {
        Observable.fromIterable(albums)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(new Predicate<Album>() {
                    @Override
                    public boolean test(Album album) throws Exception {
                        // Drops albums that already have a subscription of this type in the
                        // database.
                        return findSubscribeAlbum(album.getId(), intensive) == null;
                    }
                })
                .map(new io.reactivex.functions.Function<Album, SubscribeAlbum>() {
                    @Override
                    public SubscribeAlbum apply(Album album) throws Exception {
                        return buildSubscribeAlbum(new LisAlbum(album, intensive));
                    }
                })
                .toList()
                .subscribe(new ErrorToastSingleObserver<List<SubscribeAlbum>>() {
                    @Override
                    public void onSuccess(List<SubscribeAlbum> subscribeAlbums) {
                        // All new subscriptions are written in one transaction after the whole
                        // list has been filtered.
                        getDaoSession().getSubscribeAlbumDao().insertOrReplaceInTx(subscribeAlbums);
                    }
                });
    }

    /**
     * 获取所有强化学习专辑
     *
     * @return 专辑集合
     */
    public List<Album> loadIntensiveAlbums() {
        QueryBuilder<Album> albumQueryBuilder = getDaoSession().getAlbumDao().queryBuilder();
        // Joins each album to the subscriptions whose AlbumId matches the album's key and keeps
        // type 0, the value subscribeTypeOf gives for intensive.
        albumQueryBuilder.join(SubscribeAlbum.class, SubscribeAlbumDao.Properties.AlbumId)
                .where(SubscribeAlbumDao.Properties.SubscribeType.eq(0));
        return albumQueryBuilder.list();
    }

    /**
     * 获取所有扩展学习专辑
     *
     * @return 专辑集合
     */
    public List<Album> loadExtensiveAlbums() {
        QueryBuilder<Album> albumQueryBuilder = getDaoSession().getAlbumDao().queryBuilder();
        // Same join, keeping type 1, the extensive value.
        albumQueryBuilder.join(SubscribeAlbum.class, SubscribeAlbumDao.Properties.AlbumId)
                .where(SubscribeAlbumDao.Properties.SubscribeType.eq(1));
        return albumQueryBuilder.list();
    }

    /**
     * 保存订阅专辑
     *
     * @param subscribeAlbum 订阅专辑
     */
    public void saveSubscribeAlbum(final SubscribeAlbum subscribeAlbum) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                getDaoSession().getSubscribeAlbumDao().insertOrReplace(subscribeAlbum);
            }
        });
    }

    /**
     * 保存专辑
     *
     * @param album 专辑
     */
    public void saveAlbum(final Album album) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                getDaoSession().getAlbumDao().insertOrReplace(album);
            }
        });
    }

    /**
     * 取消订阅专辑
     *
     * @param albumId   专辑id
     * @param intensive 是否为强化学习专辑
     */
    public void unsubscribeAlbum(final long albumId, final boolean intensive) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Deletes the first match for this type only; a subscription of the other type
                // stays.
                SubscribeAlbum subscribeAlbum = findSubscribeAlbum(albumId, intensive);
                if (subscribeAlbum != null) {
                    getDaoSession().getSubscribeAlbumDao().delete(subscribeAlbum);
                }
            }
        });
    }

    /**
     * 查找订阅专辑
     *
     * @param albumId   专辑id
     * @param intensive 是否为加强学习
     * @return 订阅专辑
     */
    public SubscribeAlbum findSubscribeAlbum(long albumId, boolean intensive) {
        List<SubscribeAlbum> albums = getDaoSession().getSubscribeAlbumDao().queryBuilder()
                .where(SubscribeAlbumDao.Properties.AlbumId.eq(albumId),
                        SubscribeAlbumDao.Properties.SubscribeType.eq(subscribeTypeOf(intensive)))
                .list();
        // When several rows match, the first in query order is returned; when none match, the
        // result is null.
        if (albums != null && albums.size() > 0) {
            return albums.get(0);
        }
        return null;
    }

    /**
     * 订阅专辑类型转换
     *
     * @param intensive 是否为强化专辑
     * @return 0-强化学习专辑，1-扩展学习专辑
     */
    private int subscribeTypeOf(boolean intensive) {
        // The literals 0 and 1 are also written directly into loadIntensiveAlbums and
        // loadExtensiveAlbums, so changing this mapping means changing them too.
        return intensive ? 0 : 1;
    }

    /**
     * Sets the album id, the type and lastClickTime in epoch milliseconds; the subscription's own
     * id is left unset.
     */
    private SubscribeAlbum buildSubscribeAlbum(LisAlbum lisAlbum) {
        SubscribeAlbum subscribeAlbum = new SubscribeAlbum();
        subscribeAlbum.setAlbumId(lisAlbum.getAlbum().getId());
        subscribeAlbum.setSubscribeType(subscribeTypeOf(lisAlbum.isIntensive()));
        subscribeAlbum.setLastClickTime(System.currentTimeMillis());
        return subscribeAlbum;
    }

    /**
     * 确保存在强化学习记录
     *
     * @param articleId 文章id
     * @param albumId   文章所属专辑id
     * @return Single
     */
    public Observable<Long> ensureIntensiveLog(final long articleId, final long albumId) {
        // Cold: nothing happens until subscribed. Then, on the io scheduler, a missing log is
        // created and the article id is emitted; an existing log is left untouched, since
        // createIntensiveLog would reset it.
        return Observable.just(articleId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<Long, Long>() {
                    @Override
                    public Long apply(Long articleId) throws Exception {
                        if (getDaoSession().getIntensiveArticlesLogDao().load(articleId) == null) {
                            createIntensiveLog(articleId, albumId);
                        }
                        return articleId;
                    }
                });
    }

    /**
     * 更新文章
     *
     * @param article 文章
     */
    public void updateArticle(final Article article) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Writes the article as given, without the word-id check that saveArticle and
                // saveArticles make.
                getDaoSession().getArticleDao().update(article);
            }
        });
    }

    /**
     * 保存专辑信息
     *
     * @param albums 专辑列表
     */
    public void saveAlbums(final List<Album> albums) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // A null or empty list does nothing; otherwise ListUtils.filter runs on the list
                // before the batch write.
                if (albums != null && albums.size() > 0) {
                    getDaoSession().getAlbumDao().insertOrReplaceInTx(ListUtils.filter(albums));
                }
            }
        });
    }

    /**
     * 根据专辑id 获取专辑实体
     * @param albumId 专辑id
     * @return 专辑实例
     */
    public Album loadAlbum(long albumId) {
        return getDaoSession().getAlbumDao().load(albumId);
    }

    /**
     * 根据id 获取专辑游标
     */
    public Cursor queryAlbumCursor(long albumId) {
        // Follows the same null-return and cursor rules as queryArticleCursor.
        if (getDaoSession() != null && getDaoSession().getAlbumDao() != null) {
            return getDaoSession().getAlbumDao().queryBuilder()
                    .where(AlbumDao.Properties.Id.eq(albumId))
                    .buildCursor()
                    .forCurrentThread()
                    .query();
        } else {
            return null;
        }
    }

    /**
     * 根据专辑ids 获取专辑列表
     * @param albumIds 专辑ids
     * @return 专辑
     */
    public List<Album> loadAlbumsByIds(String albumIds) {
        // Splits on commas without trimming, so "3,7" matches albums 3 and 7 while "3, 7" passes "
        // 7"; albumIds must not be null.
        List<String> albumIdList = Arrays.asList(albumIds.split(","));
        return getDaoSession().getAlbumDao().queryBuilder()
                .where(AlbumDao.Properties.Id.in(albumIdList))
                .list();
    }

    /**
     * 分页加载浏览记录
     * @param offset 偏置
     * @param limit 限制
     * @return 浏览记录
     */
    public List<ExtensiveHistoryArticleLog> loadHistoryPage(int offset, int limit) {
        // Newest browsing time first, paged by offset and limit.
        return getDaoSession().getExtensiveHistoryArticleLogDao().queryBuilder()
                .orderDesc(ExtensiveHistoryArticleLogDao.Properties.TimeHistory)
                .offset(offset)
                .limit(limit)
                .list();
    }

    /**
     * 加载浏览记录
     * @return 浏览记录
     */
    public List<ExtensiveHistoryArticleLog> loadHistoryLogs() {
        return getDaoSession().getExtensiveHistoryArticleLogDao()
                .loadAll();
    }

    /**
     * 加载收藏记录
     * @return 收藏记录
     */
    public List<ExtensiveCollectArticleLog> loadCollectLogs() {
        return getDaoSession().getExtensiveCollectArticleLogDao()
                .loadAll();
    }

    /**
     * 加载浏览记录数量
     * @return 浏览记录数量
     */
    public long countHistoryLogs() {
        return getDaoSession().getExtensiveHistoryArticleLogDao().count();
    }

    /**
     * 分页加载收藏记录
     * @param offset 偏置
     * @param limit 限制
     * @return 收藏记录列表
     */
    public List<ExtensiveCollectArticleLog> loadCollectPage(int offset, int limit) {
        // Newest collect time first, paged by offset and limit.
        return getDaoSession().getExtensiveCollectArticleLogDao().queryBuilder()
                .orderDesc(ExtensiveCollectArticleLogDao.Properties.TimeCollect)
                .offset(offset)
                .limit(limit)
                .list();
    }

    /**
     * 加载收藏记录数量
     * @return 记录数量
     */
    public long countCollectLogs() {
        return getDaoSession().getExtensiveCollectArticleLogDao().count();
    }

    /**
     * 专辑上次点击的时间
     * @param albumId 专辑id
     * @param intensive 是否是强化专辑
     * @return 时间
     */
    public long lastClickTimeOf(long albumId, boolean intensive) {
        SubscribeAlbum subscribeAlbum = findSubscribeAlbum(albumId, intensive);
        if (subscribeAlbum == null) {
            // -1 marks an album that has no subscription of that type.
            return -1;
        } else {
            return subscribeAlbum.getLastClickTime();
        }
    }

    /**
     * 加入浏览记录
     * @param articleId 文章id
     * @param albumId 专辑id
     */
    public void insertHistoryLog(final long articleId, final long albumId) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Keyed by article id and written with insertOrReplace, so browsing an article
                // again updates its album and time instead of adding a row. TimeHistory is in
                // epoch milliseconds, unlike study_time.
                ExtensiveHistoryArticleLog history = new ExtensiveHistoryArticleLog();
                history.setId(articleId);
                history.setAlbumId(albumId);
                history.setTimeHistory(System.currentTimeMillis());
                if (getDaoSession() != null && getDaoSession().getExtensiveHistoryArticleLogDao() != null) {
                    getDaoSession().getExtensiveHistoryArticleLogDao().insertOrReplace(history);
                }
            }
        });
    }

    /**
     * 加入收藏记录
     * @param articleId 文章id
     * @param albumId 专辑id
     */
    public void insertCollectLog(final long articleId, final long albumId) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // One row per article; collecting it again replaces the row with a fresh time.
                ExtensiveCollectArticleLog history = new ExtensiveCollectArticleLog();
                history.setId(articleId);
                history.setAlbumId(albumId);
                history.setTimeCollect(System.currentTimeMillis());
                getDaoSession().getExtensiveCollectArticleLogDao().insertOrReplace(history);
            }
        });
    }

    /**
     * 删除收藏记录
     * @param articleId 文章id
     */
    public void deleteCollectLog(final long articleId) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Collect rows are keyed by article id, and a missing row is ignored.
                ExtensiveCollectArticleLog collectLog = getDaoSession().getExtensiveCollectArticleLogDao().load(articleId);
                if (collectLog != null) {
                    getDaoSession().getExtensiveCollectArticleLogDao().delete(collectLog);
                }
            }
        });
    }

    /**
     * 批量删除收藏记录
     * @param articleIds 文章id列表
     */
    public Observable deleteCollectLogs(final List<Long> articleIds) {
        // Cold: the batch delete runs on the io scheduler only once subscribed, and the same id
        // list is then emitted.
        return Observable.just(articleIds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new io.reactivex.functions.Consumer<List<Long>>() {
                    @Override
                    public void accept(List<Long> articleIds) throws Exception {
                        getDaoSession().getExtensiveCollectArticleLogDao().deleteByKeyInTx(articleIds);
                    }
                });
    }

    /**
     * 是否已经收藏
     * @param articleId 文章id
     * @return true: 已收藏
     */
    public boolean isCollected(long articleId) {
        return getDaoSession().getExtensiveCollectArticleLogDao().load(articleId) != null;
    }

    public List<Long> loadIntensiveIds() {
        // Raw SQL over greenDAO's table name returns the id column; for intensive, history and
        // collect logs that column holds the article id.
        String sql = "select id from " + getDaoSession().getIntensiveArticlesLogDao().getTablename();
        return DatabaseUtils.queryLongList(getDaoSession().getDatabase(), sql);
    }

    public List<Long> loadHistoryIds() {
        String sql = "select id from " + getDaoSession().getExtensiveHistoryArticleLogDao().getTablename();
        return DatabaseUtils.queryLongList(getDaoSession().getDatabase(), sql);
    }

    public List<Long> loadCollectIds() {
        String sql = "select id from " + getDaoSession().getExtensiveCollectArticleLogDao().getTablename();
        return DatabaseUtils.queryLongList(getDaoSession().getDatabase(), sql);
    }

    public List<Long> loadSubscribeIds() {
        // Here id is the subscription row's own key, not its AlbumId column.
        String sql = "select id from " + getDaoSession().getSubscribeAlbumDao().getTablename();
        return DatabaseUtils.queryLongList(getDaoSession().getDatabase(), sql);
    }

    /**
     * 获取今日学习的数量
     * @return 今日学习的数量
     */
    public long countStudiedToday() {
        QueryBuilder<IntensiveArticlesLog> queryBuilder = getDaoSession().getIntensiveArticlesLogDao().queryBuilder();
        // Counts only logs at exactly progress 4 whose study day equals today, so progress 5 logs
        // studied today are left out.
        queryBuilder.where(
                IntensiveArticlesLogDao.Properties.Study_progress.eq(4),
                new WhereCondition.StringCondition("study_time/1440 = " + TimeUtils.getLocalDaysSinceEpoch())
        );
        return queryBuilder.count();
    }

    /**
     * 删除数据库中订阅专辑， 强化学习记录， 浏览记录， 收藏记录
     */
    public void clearAllLogs() {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Clears the three log tables and the subscriptions; cached articles and albums
                // are kept.
                getDaoSession().getIntensiveArticlesLogDao().deleteAll();
                getDaoSession().getExtensiveHistoryArticleLogDao().deleteAll();
                getDaoSession().getExtensiveCollectArticleLogDao().deleteAll();
                getDaoSession().getSubscribeAlbumDao().deleteAll();
            }
        });
    }

    /**
     * 查看本地是否有记录
     * @return true: 有记录
     */
    public boolean hasAnyLogs() {
        // Subscriptions are not counted, so a user with only subscribed albums gets false.
        return countCollectLogs() + countHistoryLogs() + countIntensiveLogs() > 0;
    }

    /**
     * 是否是今日结束学习且不用刷新的
     * @param articleId 文章id
     * @return true: 不用刷新的
     */
    private boolean isExpiredCompleted(long articleId) {
        IntensiveArticlesLog log = getDaoSession().getIntensiveArticlesLogDao().load(articleId);
        // study_time is in minutes, so multiplying by 60 and 1000 gives milliseconds for isToday;
        // for example, 27358560 becomes 1641513600000. The result is true only for a log at
        // progress 5 or more that was last stamped today.
        return log != null
                && TimeUtils.isToday(log.getStudy_time() * 60 * 1000)
                && log.getStudy_progress() >= 5;
    }

    /**
     * 重置学习进度
     * @param articleId 文章id
     */
    public void resetStudyProgress(long articleId) {
        // Does nothing for a log finished today at progress 5 or more; otherwise it schedules a
        // progress increment and a Step24 reset to 0 as two separate background tasks.
        if (!isExpiredCompleted(articleId)) {
            incrementStudyProgress(articleId);
            setStep24Progress(articleId, 0);
        }
    }
}
