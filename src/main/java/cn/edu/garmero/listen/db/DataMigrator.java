/*
 * Copies user data from an older encrypted database into the freshly created one during an
 * upgrade, then runs follow-up fixes. importDB2 stores the old and new databases, the session and
 * the old schema version in fields, and the private migrate methods read those fields. Each query
 * method reads every row of one old table through a CursorMapper into entity objects, and the
 * matching migrate method writes them through the new session's DAO with insertOrReplaceInTx. The
 * old version decides the table names, which tables are read and the album row layout.
 * finishUpgrade is separate and adjusts preferences, cache files and album ids after the data is
 * in place.
 */
package cn.edu.garmero.listen.db;

import android.content.Context;
import android.database.Cursor;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.cache.ArticleFileCache;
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
import cn.edu.garmero.listen.config.dao.PunchLog;
import cn.edu.garmero.listen.config.dao.PunchLogDao;
import cn.edu.garmero.listen.config.dao.SubscribeAlbum;
import cn.edu.garmero.listen.config.dao.SubscribeAlbumDao;
import cn.edu.garmero.listen.config.dao.WordsLog;
import cn.edu.garmero.listen.config.dao.WordsLogDao;
import cn.edu.garmero.listen.db.callback.CursorMapper;
import cn.edu.garmero.listen.db.callback.ResultCallback;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.Logger2;
import cn.edu.garmero.listen.utils.db.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.database.Database;

import timber.log.Timber;

public class DataMigrator {
    private Context context;
    /**
     * Set by importDB2 before any migrate method runs; the query and migrate methods read these
     * fields instead of taking parameters, so they are only meaningful inside an import.
     */
    private Database oldDatabase;
    private Database newDatabase;
    private DaoSession daoSession;
    /**
     * Old schema version: it picks the table names (1 versus later), gates the optional tables
     * (above 1, above 4) and picks the album row layout (2 versus later).
     */
    private int version;

    /**
     * Takes only the context; the databases and session arrive per call to importDB2.
     */
    DataMigrator(Context context) {
        this.context = context;
    }

    /**
     * 将老版本數據導入到新版本數據庫中
     */
    public void importDB2(Database oldDatabase, Database newDatabase, DaoSession daoSession, int version) {
        Timber.i("importDB()");
        // The fields must be assigned before the transaction starts because the migrate methods
        // called from the callback read them.
        this.oldDatabase = oldDatabase;
        this.newDatabase = newDatabase;
        this.daoSession = daoSession;
        this.version = version;

        // Every table is copied inside the migration callback; on error the rest are skipped, and
        // the failure is thrown once the old database is closed.
        boolean copied = DatabaseUtils.executeInTransaction(newDatabase, new ResultCallback() {
            @Override
            public void onSuccess() {
                // Each step reads one old table and writes one new table, so the steps do not
                // depend on each other's results.
                migrateWordLog();
                migrateIntensiveArticleLog();
                migrateExtensiveHistoryArticleLog();
                migrateExtensiveCollectArticleLog();
                migrateSubscribeAlbum();
                migrateCacheAlbum();
                migrateCacheArticle();
                migratePunchLog();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Logger2.log(context, e.getMessage());
            }
        });

        // Closed whether or not the copy succeeded, so the old file is not left open when the
        // exception below propagates or the file is deleted.
        oldDatabase.close();

        // A failed copy keeps the old database, and the caller imports it again on the next start.
        if (!copied) {
            throw new IllegalStateException("old database import failed");
        }
        // Reached only after a full copy; importOldDB in ListenDatabaseManager catches the
        // exception above, sets oldImportFailed and keeps the old file.
        DatabaseUtils.deleteOldDatabase();
    }

    /**
     * migration：对单词听力程度的数据的匹配
     */
    private void migrateWordLog() {
        // Reads the whole old table into memory, then writes it in one DAO transaction; rows whose
        // key already exists in the new table are replaced instead of raising a conflict.
        daoSession.getWordsLogDao().insertOrReplaceInTx(queryWordLogs());

        Logger2.log(context, "migrationWordLog finish");
    }

    /**
     * Returns an empty list when the old table has no rows, and the caller then inserts nothing.
     */
    private List<WordsLog> queryWordLogs() {
        // Version 1 names the table words_log and every later version user_words_log; both are
        // read with the new DAO's column names, so both tables must have those columns.
        String sqlSelectRecords = version == 1 ? "select * from words_log" : "select * from user_words_log";
        final List<WordsLog> list = new ArrayList<>();
        // mapCursor fills the outer list as a side effect and returns null; the value queryObject
        // returns is not used.
        DatabaseUtils.queryObject(oldDatabase, sqlSelectRecords, new CursorMapper() {
            @Override
            public Object mapCursor(Cursor cursor) {
                while (cursor.moveToNext()) {
                    WordsLog wordsLog = new WordsLog();
                    wordsLog.setIndex_word_id(cursor.getLong(cursor.getColumnIndex(WordsLogDao.Properties.Index_word_id.columnName)));
                    wordsLog.setTime_set(cursor.getLong(cursor.getColumnIndex(WordsLogDao.Properties.Time_set.columnName)));
                    wordsLog.setVoice_degree_fm(cursor.getInt(cursor.getColumnIndex(WordsLogDao.Properties.Voice_degree_fm.columnName)));
                    wordsLog.setLast_huanbo_time(cursor.getLong(cursor.getColumnIndex(WordsLogDao.Properties.Last_huanbo_time.columnName)));
                    list.add(wordsLog);
                }
                return null;
            }
        });
        return list;
    }

    /**
     * migration：精听文章的听写进度log
     */
    private void migrateIntensiveArticleLog() {
        daoSession.getIntensiveArticlesLogDao().insertOrReplaceInTx(queryIntensiveArticleLogs());

        Logger2.log(context, "migrationIntensiveArticleLog finish");
    }

    private List<IntensiveArticlesLog> queryIntensiveArticleLogs() {
        // Same rename rule as the word logs: articles_log for version 1,
        // user_intensive_articles_log afterwards.
        String sqlSelectRecords = version == 1 ? "select * from articles_log" : "select * from user_intensive_articles_log";
        final List<IntensiveArticlesLog> list = new ArrayList<>();
        DatabaseUtils.queryObject(oldDatabase, sqlSelectRecords, new CursorMapper() {
            @Override
            public Object mapCursor(Cursor cursor) {
                while (cursor.moveToNext()) {
                    IntensiveArticlesLog extensiveArticleLog = new IntensiveArticlesLog();
                    extensiveArticleLog.setId(cursor.getLong(cursor.getColumnIndex(IntensiveArticlesLogDao.Properties.Id.columnName)));
                    extensiveArticleLog.setStudy_progress(cursor.getInt(cursor.getColumnIndex(IntensiveArticlesLogDao.Properties.Study_progress.columnName)));
                    extensiveArticleLog.setStudy_time(cursor.getLong(cursor.getColumnIndex(IntensiveArticlesLogDao.Properties.Study_time.columnName)));
                    extensiveArticleLog.setStep1_progress(cursor.getInt(cursor.getColumnIndex(IntensiveArticlesLogDao.Properties.Step1_progress.columnName)));
                    extensiveArticleLog.setStep24_progress(cursor.getLong(cursor.getColumnIndex(IntensiveArticlesLogDao.Properties.Step24_progress.columnName)));
                    extensiveArticleLog.setStep3_progress(cursor.getInt(cursor.getColumnIndex(IntensiveArticlesLogDao.Properties.Step3_progress.columnName)));
                    // Only tables after version 1 have the album id column; finishUpgrade, which
                    // runs only for version-1 upgrades, later passes every intensive log,
                    // including these 0 ids, to ArticleStudyUtils.syncAlbumIds.
                    if (version > 1) {
                        long albumId = cursor.getLong(cursor.getColumnIndex(IntensiveArticlesLogDao.Properties.AlbumId.columnName));
                        extensiveArticleLog.setAlbumId(albumId);
                    }
                    else {
                        // 版本1的表中没有专辑id
                        extensiveArticleLog.setAlbumId(0L);
                    }
                    list.add(extensiveArticleLog);
                }
                return null;
            }
        });
        return list;
    }

    private void migrateExtensiveHistoryArticleLog() {
        // Read only when the old version is above 1; for version 1 this step only logs. The
        // collect, subscribe, album and article steps below use the same gate.
        if (version > 1) {
            daoSession.getExtensiveHistoryArticleLogDao()
                    .insertOrReplaceInTx(queryExtensiveHistoryArticleLogs());
        }

        Logger2.log(context, "migrationExtensiveHistoryArticleLog finish");
    }

    /**
     * Unlike the word and intensive logs, this table has one name for every version that reaches
     * it.
     */
    private List<ExtensiveHistoryArticleLog> queryExtensiveHistoryArticleLogs() {
        final List<ExtensiveHistoryArticleLog> list = new ArrayList<>();
        String sqlSelectRecords = "select * from user_extensive_history_articles_log";
        DatabaseUtils.queryObject(oldDatabase, sqlSelectRecords, new CursorMapper() {
            @Override
            public Object mapCursor(Cursor cursor) {
                while (cursor.moveToNext()) {
                    ExtensiveHistoryArticleLog item = new ExtensiveHistoryArticleLog();
                    item.setId(cursor.getLong(cursor.getColumnIndex(ExtensiveHistoryArticleLogDao.Properties.Id.columnName)));
                    item.setAlbumId(cursor.getLong(cursor.getColumnIndex(ExtensiveHistoryArticleLogDao.Properties.AlbumId.columnName)));
                    item.setTimeHistory(cursor.getLong(cursor.getColumnIndex(ExtensiveHistoryArticleLogDao.Properties.TimeHistory.columnName)));
                    list.add(item);
                }
                return null;
            }
        });
        return list;
    }

    private void migrateExtensiveCollectArticleLog() {
        if (version > 1) {
            daoSession.getExtensiveCollectArticleLogDao()
                    .insertOrReplaceInTx(queryExtensiveCollectArticleLogs());
        }

        Logger2.log(context, "migrationExtensiveCollectArticleLog finish");
    }

    private List<ExtensiveCollectArticleLog> queryExtensiveCollectArticleLogs() {
        final List<ExtensiveCollectArticleLog> list = new ArrayList<>();
        String sqlSelectRecords = "select * from user_extensive_collect_articles_log";
        DatabaseUtils.queryObject(oldDatabase, sqlSelectRecords, new CursorMapper() {
            @Override
            public Object mapCursor(Cursor cursor) {
                while (cursor.moveToNext()) {
                    ExtensiveCollectArticleLog item = new ExtensiveCollectArticleLog();
                    item.setId(cursor.getLong(cursor.getColumnIndex(ExtensiveCollectArticleLogDao.Properties.Id.columnName)));
                    item.setAlbumId(cursor.getLong(cursor.getColumnIndex(ExtensiveCollectArticleLogDao.Properties.AlbumId.columnName)));
                    item.setTimeCollect(cursor.getLong(cursor.getColumnIndex(ExtensiveCollectArticleLogDao.Properties.TimeCollect.columnName)));
                    list.add(item);
                }
                return null;
            }
        });
        return list;
    }

    private void migrateSubscribeAlbum() {
        if (version > 1) {
            daoSession.getSubscribeAlbumDao().insertOrReplaceInTx(querySubscribeAlbums());
        }

        Logger2.log(context, "migrationSubscribeAlbum finish");
    }

    /**
     * Copies the subscription type and last click time along with the album id, keyed by the row
     * id.
     */
    private List<SubscribeAlbum> querySubscribeAlbums() {
        final List<SubscribeAlbum> list = new ArrayList<>();
        String sqlSelectRecords = "select * from user_subscribe_album";
        DatabaseUtils.queryObject(oldDatabase, sqlSelectRecords, new CursorMapper() {
            @Override
            public Object mapCursor(Cursor cursor) {
                while (cursor.moveToNext()) {
                    SubscribeAlbum item = new SubscribeAlbum();
                    item.setId(cursor.getLong(cursor.getColumnIndex(SubscribeAlbumDao.Properties.Id.columnName)));
                    item.setAlbumId(cursor.getLong(cursor.getColumnIndex(SubscribeAlbumDao.Properties.AlbumId.columnName)));
                    item.setSubscribeType(cursor.getInt(cursor.getColumnIndex(SubscribeAlbumDao.Properties.SubscribeType.columnName)));
                    item.setLastClickTime(cursor.getLong(cursor.getColumnIndex(SubscribeAlbumDao.Properties.LastClickTime.columnName)));
                    list.add(item);
                }
                return null;
            }
        });
        return list;
    }

    private void migrateCacheAlbum() {
        if (version > 1) {
            daoSession.getAlbumDao().insertOrReplaceInTx(queryCacheAlbums());
        }

        Logger2.log(context, "migrationCacheAlbum finish");
    }

    private List<Album> queryCacheAlbums() {
        final List<Album> list = new ArrayList<>();
        String sqlSelectRecords = "select * from cache_album";
        DatabaseUtils.queryObject(oldDatabase, sqlSelectRecords, new CursorMapper() {
            @Override
            public Object mapCursor(Cursor cursor) {
                while (cursor.moveToNext()) {
                    // Version 2 rows store the view count in a column named count and have no free
                    // flag; any other version above 1, e.g. 3, goes to readAlbumWithFree and its
                    // DAO column names.
                    Album item = version == 2 ? readAlbum(cursor) : readAlbumWithFree(cursor);
                    list.add(item);
                }
                return null;
            }
        });
        return list;
    }

    private Album readAlbum(Cursor cursor) {
        Album item = new Album();
        item.setId(cursor.getLong(cursor.getColumnIndex(AlbumDao.Properties.Id.columnName)));
        // The literal column name is needed because the version-2 table's name for the view count
        // differs from the new DAO column.
        item.setViewCount(cursor.getInt(cursor.getColumnIndex("count")));
        item.setSmallPic(cursor.getString(cursor.getColumnIndex(AlbumDao.Properties.SmallPic.columnName)));
        item.setHardness(cursor.getInt(cursor.getColumnIndex(AlbumDao.Properties.Hardness.columnName)));
        item.setLastPublish(cursor.getLong(cursor.getColumnIndex(AlbumDao.Properties.LastPublish.columnName)));
        item.setArticleCount(cursor.getInt(cursor.getColumnIndex(AlbumDao.Properties.ArticleCount.columnName)));
        item.setName(cursor.getString(cursor.getColumnIndex(AlbumDao.Properties.Name.columnName)));
        return item;
    }

    private Album readAlbumWithFree(Cursor cursor) {
        Album item = new Album();
        item.setId(cursor.getLong(cursor.getColumnIndex(AlbumDao.Properties.Id.columnName)));
        item.setViewCount(cursor.getInt(cursor.getColumnIndex(AlbumDao.Properties.ViewCount.columnName)));
        item.setSmallPic(cursor.getString(cursor.getColumnIndex(AlbumDao.Properties.SmallPic.columnName)));
        item.setHardness(cursor.getInt(cursor.getColumnIndex(AlbumDao.Properties.Hardness.columnName)));
        item.setLastPublish(cursor.getLong(cursor.getColumnIndex(AlbumDao.Properties.LastPublish.columnName)));
        item.setArticleCount(cursor.getInt(cursor.getColumnIndex(AlbumDao.Properties.ArticleCount.columnName)));
        item.setName(cursor.getString(cursor.getColumnIndex(AlbumDao.Properties.Name.columnName)));
        // Free is stored as an integer; any positive value becomes true, zero or a negative value
        // false.
        item.setFree(cursor.getInt(cursor.getColumnIndex(AlbumDao.Properties.Free.columnName)) > 0);
        return item;
    }

    private void migrateCacheArticle() {
        if (version > 1) {
            daoSession.getArticleDao().insertOrReplaceInTx(queryCacheArticles());
        }

        Logger2.log(context, "migrationCacheArticle finish");
    }

    private List<Article> queryCacheArticles() {
        final List<Article> list = new ArrayList<>();
        String sqlSelectRecords = "select * from cache_articles";
        DatabaseUtils.queryObject(oldDatabase, sqlSelectRecords, new CursorMapper() {
            @Override
            public Object mapCursor(Cursor cursor) {
                while (cursor.moveToNext()) {
                    Article item = new Article();
                    // Only these nine columns are copied; every other Article field keeps the
                    // value a new Article has.
                    item.setId(cursor.getLong(cursor.getColumnIndex(ArticleDao.Properties.Id.columnName)));
                    item.setName(cursor.getString(cursor.getColumnIndex(ArticleDao.Properties.Name.columnName)));
                    item.setEngName(cursor.getString(cursor.getColumnIndex(ArticleDao.Properties.EngName.columnName)));
                    item.setLevel(cursor.getInt(cursor.getColumnIndex(ArticleDao.Properties.Level.columnName)));
                    item.setWordIds(cursor.getString(cursor.getColumnIndex(ArticleDao.Properties.WordIds.columnName)));
                    item.setGmtCreate(cursor.getLong(cursor.getColumnIndex(ArticleDao.Properties.GmtCreate.columnName)));
                    item.setGmtModified(cursor.getLong(cursor.getColumnIndex(ArticleDao.Properties.GmtModified.columnName)));
                    item.setVolumnTime(cursor.getInt(cursor.getColumnIndex(ArticleDao.Properties.VolumnTime.columnName)));
                    item.setViewCount(cursor.getInt(cursor.getColumnIndex(ArticleDao.Properties.ViewCount.columnName)));
                    list.add(item);
                }
                return null;
            }
        });
        return list;
    }

    private void migratePunchLog() {
        // The punch log table is read only when the old version is above 4; versions up to 4 skip
        // it and only log.
        if (version > 4) {
            daoSession.getPunchLogDao().insertOrReplaceInTx(queryPunchLogs());
        }

        Logger2.log(context, "migrationPunchLog finish");
    }

    private List<PunchLog> queryPunchLogs() {
        final List<PunchLog> list = new ArrayList<>();
        String sqlSelectRecords = "select * from user_punch_log";
        DatabaseUtils.queryObject(oldDatabase, sqlSelectRecords, new CursorMapper() {
            @Override
            public Object mapCursor(Cursor cursor) {
                while (cursor.moveToNext()) {
                    PunchLog item = new PunchLog();
                    // Only the date is copied; PunchLogRepository loads rows by it as the key and
                    // treats it as a yyMMdd number.
                    item.setDate(cursor.getLong(cursor.getColumnIndex(PunchLogDao.Properties.Date.columnName)));
                    list.add(item);
                }
                return null;
            }
        });
        return list;
    }

    /**
     * 处理一些数据库迁移后必须要处理的事务
     */
    public void finishUpgrade(DaoSession daoSession,
                              AppPreferences appConfig,
                              ArticleFileCache userState,
                              ApiService apiService) {
        // 已有非游客登录账号的升级用户，标记为已登录
        if (!appConfig.hasLoginKeySet()
                && !StringUtils.isEmpty(appConfig.getLoginId())
                && !StringUtils.equals("guest", appConfig.getLoginId())) {
            // A login flag that is already stored is never overwritten here; an id of guest leaves
            // the flag unset.
            appConfig.setHasLogin(true);
        }

        // 清除老版本的历史资源
        userState.cleanStaleFiles();

        // 統計所有精聽文章與書籍的對應記錄
        List<IntensiveArticlesLog> intensiveArticleLogs = daoSession.getIntensiveArticlesLogDao().loadAll();
        // Runs over every intensive log now in the new database, including the version-1 rows
        // whose album id the import set to 0.
        ArticleStudyUtils.syncAlbumIds(daoSession.getIntensiveArticlesLogDao(), apiService, intensiveArticleLogs);

        // 版本升级，这两个id是联通的
        if (appConfig.getCurIntensiveArticleId() == 0
                && appConfig.getCurrentArticleId() != -1) {
            // Copies only when no intensive article is stored (0) and a current article exists
            // (not -1); e.g. current 57 with intensive 0 gives intensive 57, while intensive 12
            // stays 12.
            appConfig.setCurIntensiveArticleId(appConfig.getCurrentArticleId());
        }
    }
}
