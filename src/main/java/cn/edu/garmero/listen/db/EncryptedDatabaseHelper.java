/*
 * Opens the greenDAO database through SQLCipher instead of plain SQLite, while keeping the
 * DaoMaster.DevOpenHelper API for callers. Subclasses call openReadableDatabase or
 * openWritableDatabase. Each builds a key hook, gets the single cached CipherOpenHelper and hands
 * it to the native DatabaseKey methods to open the file. The returned SQLCipher database is then
 * wrapped in greenDAO's EncryptedDatabase. SQLCipher's create, upgrade and open callbacks are
 * routed back to this class's greenDAO-level onCreate, onUpgrade and onOpen.
 */
package cn.edu.garmero.listen.db;

import android.content.Context;

import cn.edu.garmero.listen.config.dao.DaoMaster;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.EncryptedDatabase;

/**
 * 处理加密处理的HelperDatabase
 */
public abstract class EncryptedDatabaseHelper extends DaoMaster.DevOpenHelper {

    private Context context;
    private String databaseName;
    /**
     * Created lazily by obtainHelper and reused afterwards, so the version and hook of the first
     * open call stay in force for every later call.
     */
    private CipherOpenHelper cipherHelper;

    public EncryptedDatabaseHelper(Context context, String dbName) {
        super(context, dbName);
        this.context = context;
        this.databaseName = dbName;
    }

    @Override
    public void onCreate(Database db) {
        // The true flag makes greenDAO create each table only if it does not already exist.
        DaoMaster.createAllTables(db, true);
    }

    /**
     * Subclasses must supply the migration; CipherOpenHelper forwards SQLCipher's upgrade callback
     * here with the database wrapped for greenDAO.
     */
    @Override
    public abstract void onUpgrade(Database db, int oldVersion, int newVersion);

    protected Database openReadableDatabase(int version) {
        SQLiteDatabaseHook cipherHook = createCipherHook();
        CipherOpenHelper cipherHelper = obtainHelper(cipherHook, version);
        // The native call returns a plain Object, which is cast to SQLCipher's database type
        // before wrapping.
        SQLiteDatabase readableDatabase = (SQLiteDatabase) DatabaseKey.getReadableDatabaseForCipher(cipherHelper);
        return cipherHelper.wrapDatabase(readableDatabase);
    }

    protected Database openWritableDatabase(int version) {
        SQLiteDatabaseHook cipherHook = createCipherHook();
        CipherOpenHelper cipherHelper = obtainHelper(cipherHook, version);
        SQLiteDatabase writableDatabase = (SQLiteDatabase) DatabaseKey.getWritableDatabaseForCipher(cipherHelper);
        return cipherHelper.wrapDatabase(writableDatabase);
    }

    /**
     * 构建加密注册信息的hook
     *
     * @return SQLiteDatabaseHook
     */
    private SQLiteDatabaseHook createCipherHook() {
        return new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteDatabase database) {

            }

            @Override
            public void postKey(SQLiteDatabase database) {
                database.rawExecSQL("PRAGMA cipher_migrate;");
            }
        };
    }

    private class CipherOpenHelper extends SQLiteOpenHelper {

        public CipherOpenHelper(Context context, String name, int version,
                                boolean loadSQLCipherNativeLibs, SQLiteDatabaseHook hook) {
            // A null cursor factory selects SQLCipher's default factory; the hook is passed on to
            // every open made through this helper.
            super(context, name, null, version, hook);
            if (loadSQLCipherNativeLibs) {
                SQLiteDatabase.loadLibs(context);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            EncryptedDatabaseHelper.this.onCreate(wrapDatabase(db));
        }


        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            EncryptedDatabaseHelper.this.onUpgrade(wrapDatabase(sqLiteDatabase), i, i1);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            EncryptedDatabaseHelper.this.onOpen(wrapDatabase(db));
        }

        protected Database wrapDatabase(SQLiteDatabase sqLiteDatabase) {
            return new EncryptedDatabase(sqLiteDatabase);
        }
    }

    /**
     * 获取加密数据库的辅助类单例
     *
     * @param hook    加密信息
     * @param version 数据库版本
     * @return CipherOpenHelper
     */
    private CipherOpenHelper obtainHelper(SQLiteDatabaseHook hook, int version) {
        if (cipherHelper == null) {
            cipherHelper = new CipherOpenHelper(context, databaseName, version, true, hook);
        }
        return cipherHelper;
    }
}
