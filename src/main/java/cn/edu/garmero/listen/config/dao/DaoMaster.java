/*
 * Entry point of the schema: it registers one DAO config per table, opens sessions that share
 * those registrations, and creates or drops every table in one pass. The open helpers tie table
 * creation to SCHEMA_VERSION. A fresh database gets all tables from onCreate, while DevOpenHelper
 * answers a version change by deleting and recreating them, which discards stored rows. The usual
 * path is: an open helper supplies a Database, a DaoMaster is built on it, then newSession gives
 * access to the DAOs.
 */
package cn.edu.garmero.listen.config.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper, which records it in the database; a device holding a different
     * stored version goes through onUpgrade, so raising this number is what triggers an upgrade.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CollocDao.createTable(db, ifNotExists);
        AlbumDao.createTable(db, ifNotExists);
        WordsLevelDao.createTable(db, ifNotExists);
        ArticleDao.createTable(db, ifNotExists);
        ExtensiveCollectArticleLogDao.createTable(db, ifNotExists);
        WordDao.createTable(db, ifNotExists);
        WordsLogDao.createTable(db, ifNotExists);
        PunchLogDao.createTable(db, ifNotExists);
        ExtensiveHistoryArticleLogDao.createTable(db, ifNotExists);
        SubscribeAlbumDao.createTable(db, ifNotExists);
        IntensiveArticlesLogDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CollocDao.dropTable(db, ifExists);
        AlbumDao.dropTable(db, ifExists);
        WordsLevelDao.dropTable(db, ifExists);
        ArticleDao.dropTable(db, ifExists);
        ExtensiveCollectArticleLogDao.dropTable(db, ifExists);
        WordDao.dropTable(db, ifExists);
        WordsLogDao.dropTable(db, ifExists);
        PunchLogDao.dropTable(db, ifExists);
        ExtensiveHistoryArticleLogDao.dropTable(db, ifExists);
        SubscribeAlbumDao.dropTable(db, ifExists);
        IntensiveArticlesLogDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the named database file and wraps it in a master; if the stored version
        // differs, DevOpenHelper.onUpgrade runs here and all data is dropped.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface and delegates to the
        // other constructor.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds the DaoConfig that DaoSession later looks up by DAO class; a
        // DAO left out here makes that lookup return null.
        registerDaoClass(CollocDao.class);
        registerDaoClass(AlbumDao.class);
        registerDaoClass(WordsLevelDao.class);
        registerDaoClass(ArticleDao.class);
        registerDaoClass(ExtensiveCollectArticleLogDao.class);
        registerDaoClass(WordDao.class);
        registerDaoClass(WordsLogDao.class);
        registerDaoClass(PunchLogDao.class);
        registerDaoClass(ExtensiveHistoryArticleLogDao.class);
        registerDaoClass(SubscribeAlbumDao.class);
        registerDaoClass(IntensiveArticlesLogDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Uses the session identity scope, so within one session loading the same key twice yields
        // the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means no IF NOT EXISTS. onCreate only runs for a database that did not exist
            // yet, so an existing table would be an error rather than something to skip.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so tables missing from the old version do not abort the
            // upgrade, then recreates every table at the new version through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
