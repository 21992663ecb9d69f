package cn.edu.garmero.listen.db;

import net.sqlcipher.database.SQLiteOpenHelper;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * 通过本地库获取加密数据库对象
 */
public class DatabaseKey {

    static {
        // The native methods below fail with UnsatisfiedLinkError unless this library loads before
        // the first call.
        System.loadLibrary("key");
    }

    /**
     * 获取加密的database对象
     * @param helper 数据库辅助类
     * @return 加密的database对象
     */
    public static native Object getWritableDatabaseForCipher(SQLiteOpenHelper helper);

    /**
     * 获取加密的database对象
     * @param helper 数据库辅助类
     * @return 加密的database对象
     */
    public static native Object getReadableDatabaseForCipher(SQLiteOpenHelper helper);

    /**
     * 获取database对象
     * @param helper 数据库辅助类
     * @return database对象
     */
    public static native Object getWritableDatabase(DatabaseOpenHelper helper);
}
