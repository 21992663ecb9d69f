/*
 * Opens the app's encrypted greenDAO database once per process and, on a new install or on the
 * first run after a schema upgrade, rebuilds it and imports the older data. getInstance builds the
 * single manager, and the first getDaoSession call runs checkDB. checkDB opens the database,
 * decides from the words table and a preference flag whether to rebuild, then closes, re-copies
 * and reopens the file and hands the old database to DataMigrator. Clearing the first-use flag and
 * deleting the old file both wait for a successful import, so a failed import is repeated on the
 * next start.
 */
package cn.edu.garmero.listen.db;

import android.content.Context;
import android.os.Environment;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.cache.ArticleFileCache;
import cn.edu.garmero.listen.config.dao.DaoMaster;
import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.utils.Logger2;
import cn.edu.garmero.listen.utils.db.DatabaseUtils;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

import timber.log.Timber;

public class ListenDatabaseManager {

    /**
     * The method is already synchronized, so the inner checks run under that lock too; only the
     * first call's arguments are used, and later ones are ignored.
     */
    public static synchronized ListenDatabaseManager getInstance(Context context,
                                                    AppPreferences appConfig,
                                                    ArticleFileCache userState,
                                                    ApiService apiService) {
        if (instance == null) {
            synchronized (ListenDatabaseManager.class) {
                if (instance == null) {
                    instance = new ListenDatabaseManager(context, appConfig, userState, apiService);
                }
            }
        }
        return instance;
    }

    /**
     * {@link DaoSession} 单例 doubleCheck
     * @return daoSession
     */
    private DaoSession daoSession;
    /**
     * The first call runs the whole rebuild and import on the calling thread, which blocks until
     * it ends; after that the stored session is returned directly.
     */
    public synchronized DaoSession getDaoSession() {
        if (!initialized) {
            synchronized (ListenDatabaseManager.class) {
                if (!initialized) {

                    checkDB();

                    // Set only after checkDB returns, so an exception thrown from it leaves the
                    // flag false and the next call tries again.
                    initialized = true;
                }
            }
        }

        return daoSession;
    }

    public static final String DB_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/cn.edu.garmero.listen/databases/";
    public static final String WORDS_DB_NAME = "wordsrec.s3db";
    public static final String OLD_DB_NAME = "old.s3db";

    private static ListenDatabaseManager instance;

    private Context context;
    private Database database;
    private DataMigrator migrator;
    private AppPreferences appConfig;
    private ArticleFileCache userState;
    private ApiService apiService;

    private boolean initialized = false;
    /**
     * Set by importOldDB when the old data could not be copied; it keeps the first-use flag and
     * the old database file so the next start retries.
     */
    private boolean oldImportFailed = false;

    private ListenDatabaseManager(Context context,
                                 AppPreferences appConfig,
                                 ArticleFileCache userState,
                                 ApiService apiService) {
        this.context = context;
        this.appConfig = appConfig;
        this.userState = userState;
        this.apiService = apiService;
        migrator = new DataMigrator(context);
    }

    private void checkDB() {
        Timber.e(">>> checkDB");
        Logger2.log(context, "checkDB");
        initDB(context);

        // 新安装或数据库版本升级时重建数据库
        boolean newUserInstall = !DatabaseUtils.hasWordsTable(database);
        if (newUserInstall || appConfig.isFirstUseCurDbVersion()) {
            // The session and connection are closed before copyDatabase replaces the file, and
            // initDB then sees the closed connection and opens the new one.
            clearDB();

            DatabaseUtils.copyDatabase(context, newUserInstall);

            // 重新生成当前版本的database，也就是新版本的数据库
            initDB(context);

            // 从老版本的db中导入内容值到新版本db中
            if (!newUserInstall) {
                // The import runs before migrateUserData because finishUpgrade works on the rows
                // copied here.
                importOldDB();
            }

            if (newUserInstall) {
                Logger2.log(context, "新安装用户");
                // 刚安装，什么都不用处理
                onNewInstall();
            }
            else {
                Logger2.log(context, "升级用户");
                // 否则，是升级用户的第一次安装，做一些处理
                migrateUserData();
            }

            // Cleared last so a crash midway, or a failed import, makes the next start repeat the rebuild.
            if (!oldImportFailed) {
                appConfig.setFirstUseCurDbVersion(false);
            }
        }

        if (!oldImportFailed) {
            // Runs on every start that did not fail an import, including starts with no rebuild.
            DatabaseUtils.deleteOldDatabase();
        }

        Logger2.log(context, "checkDB finish");
    }

    private void onNewInstall() {

    }

    /**
     * InitDB
     *
     * @param context c
     */
    private void initDB(Context context) {
        Logger2.log(context, "initDB");
        boolean daoSessionInit = false;
        // Reuses the current connection only while its raw SQLCipher database is open; a closed or
        // absent one is reopened.
        if (database != null) {
            SQLiteDatabase raw = (SQLiteDatabase) database.getRawDatabase();
            daoSessionInit = raw.isOpen();
        }
        if (database == null || !daoSessionInit) {
            try {
                int newDbVersion = appConfig.getNewDbVersion();
                // getNewDbVersion holds the value written by UpgradeDatabaseHelper.onUpgrade; when
                // it is 1 the helper opens the database directly, otherwise DatabaseKey opens it
                // from the same helper.
                if (newDbVersion == 1) {
                    database = new UpgradeDatabaseHelper(context, appConfig).openWritableDatabase(4);
                    daoSession = new DaoMaster(database).newSession();
                }
                else {
                    UpgradeDatabaseHelper helper = new UpgradeDatabaseHelper(context, appConfig);
                    database = (Database) DatabaseKey.getWritableDatabase(helper);
                    daoSession = new DaoMaster(database).newSession();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.log(context, e.getMessage());
                // Any failure to open ends the process, as the manager would have no session to
                // hand out.
                System.exit(0);
            }
        }
    }

    /**
     * 清除会话并关闭数据库连接
     */
    private void clearDB() {
        Logger2.log(context, "clearDB");
        try {
            // Errors while clearing or closing are logged and ignored so that the rebuild goes on.
            if (null != daoSession) {
                daoSession.clear();
            }
            if (database != null) {
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(context, e.getMessage());
        }
    }

    /**
     * 导入老版本的DB里面的内容
     */
    private void importOldDB() {
        Logger2.log(context, "importDB");
        try {
            OldDatabaseHelper oldDatabaseHelper = new OldDatabaseHelper(context);
            Database oldDataBase;
            // Version 1 old databases are opened with the plain helper call and later ones through
            // DatabaseKey, as in initDB.
            if (appConfig.getOldDbVersion() == 1) {
                oldDataBase = oldDatabaseHelper.openWritableDatabase(appConfig.getOldDbVersion());
            }
            else {
                oldDataBase = (Database) DatabaseKey.getWritableDatabase(oldDatabaseHelper);
            }
            migrator.importDB2(oldDataBase, database, daoSession, appConfig.getOldDbVersion());
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(context, e.getMessage());
            // Catches the IllegalStateException thrown by importDB2 as well as failures to open
            // the old file.
            oldImportFailed = true;
        }
    }

    private void migrateUserData() {
        // finishUpgrade runs only for upgrades from version 1.
        if (appConfig.getOldDbVersion() == 1) {
            if (migrator != null) {
                migrator.finishUpgrade(daoSession, appConfig, userState, apiService);
            }
        }
    }
}
