/*
 * Helpers for the app's SQLite data through greenDAO's Database. copyDatabase replaces the
 * database file wordsrec.s3db with a copy of a bundled raw resource, first moving an existing file
 * aside as old.s3db, and deleteOldDatabase later removes that backup. The query helpers run raw
 * SQL, read the first column, close their cursor and fall back to 0, an empty string or an empty
 * list when no row comes back. executeInTransaction commits only when the callback's work finishes
 * without an exception.
 */
package cn.edu.garmero.listen.utils.db;

import android.content.Context;
import android.database.Cursor;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.db.ListenDatabaseManager;
import cn.edu.garmero.listen.db.callback.CursorMapper;
import cn.edu.garmero.listen.db.callback.ResultCallback;
import cn.edu.garmero.listen.utils.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.greenrobot.greendao.database.Database;

import timber.log.Timber;

/**
 * 公用的数据库操作工具类.
 */
public class DatabaseUtils {

    /**
     * 判断是否有单词的结果集
     */
    public static boolean hasWordsTable(Database db){
        // Tries the table lis_words first and falls back to words if that query throws, for
        // example when the table does not exist; count(*) yields one row, so the result is whether
        // that table has any row. An error from the second query is not caught.
        int count;
        try {
            count = queryInt(db, "select count(*) from lis_words");
        }catch(Exception e){
            count = queryInt(db, "select count(*) from words");
        }
        return count > 0;
    }

    public static void copyDatabase(Context context, boolean isNew) {
        Logger2.log(context, "copyDB");
        // The existing file has to be moved aside before the copy opens it for writing, since
        // opening it truncates it.
        backupOldDatabase(context, isNew);
        try {
            String fileName = context.getDatabasePath("wordsrec.s3db").getPath();
            File databaseFile = new File(fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(databaseFile);
            InputStream inputStream = context.getResources().openRawResource(R.raw.db_listen_20170724_has_key);
            // The copy goes in 4096-byte chunks for as long as the stream reports bytes available.
            byte[] b = new byte[1024 * 4];
            int length;
            while (inputStream.available() > 0) {
                length = inputStream.read(b);
                if (length > 0) {
                    fileOutputStream.write(b, 0, length);
                }
                fileOutputStream.flush();
            }
            inputStream.close();
            fileOutputStream.close();
            Timber.i("复制新数据库完成");
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy deletes the target so no partly written database stays behind.
            context.getDatabasePath("wordsrec.s3db").delete();
        }
    }

    private static void backupOldDatabase(Context context, boolean isNew) {
        try {
            String oldDbDir = context.getDatabasePath("wordsrec.s3db").getPath();
            File oldDb = new File(oldDbDir);
            // With isNew set or no database present there is nothing to keep, so nothing is
            // renamed.
            if (!oldDb.exists() || isNew) {
                Logger2.log(context, "wordsrec.s3db不存在,新用户");
                Timber.i("wordsrec.s3db不存在,新用户");
            } else {
                File backUpDb = context.getDatabasePath("old.s3db");
                // A backup of at least 1 MiB (1,048,576 bytes) is kept as it is, and the current
                // file stays in place to be overwritten by the copy.
                if(backUpDb.exists() && backUpDb.length() >= 1024L*1024){
                    return;
                }
                oldDb.renameTo(backUpDb);
                Logger2.log(context, "重命名旧数据库完成");
                Timber.i("重命名旧数据库完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(context, e.getMessage());
        }
    }

    public static void deleteOldDatabase() {
        try {
            // The path comes from ListenDatabaseManager.DB_DIR, not from the context's database
            // path used by backupOldDatabase.
            String oldDbDir = ListenDatabaseManager.DB_DIR + "old.s3db";
            File oldDb = new File(oldDbDir);
            if (oldDb.exists()) {
                oldDb.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在事务中执行数据库操作
     * @param db 目标数据库
     * @param resultCallback 执行操作的实现
     * @return 因数据库操作错误返回false, 否则返回true
     */
    public static boolean executeInTransaction(Database db, ResultCallback resultCallback){
        db.beginTransaction();
        boolean failed = false;
        try {
            try {
                resultCallback.onSuccess();
                // Reached only when onSuccess returns normally; without this mark endTransaction
                // rolls the work back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                resultCallback.onError(e);
                failed = true;
            }
        } catch (Throwable e) {
            // 其他异常(包括onError中抛出的)被忽略, 仍返回true
        }
        // The outer catch takes every Throwable, so endTransaction is reached whatever the
        // callbacks throw. Example: onSuccess throws an SQLException, onError receives it, the
        // work is rolled back and false is returned.
        db.endTransaction();
        return !failed;
    }

    /**
     * 封装query
     */
    public static Object queryObject(Database db, String sql, CursorMapper mapper){
        // The mapper gets the cursor before any move, and the cursor is closed right after
        // mapping, so the mapper must copy out what it needs.
        Cursor cursor = db.rawQuery(sql, null);
        Object obj = mapper.mapCursor(cursor);
        cursor.close();
        return obj;
    }

    public static int execSql(Database db, String sql){
        try{
            db.execSQL(sql);
            // Returns 1 on success and -1 after printing the exception, instead of throwing.
            return 1;
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }
    }

    public static int queryInt(Database db, String sql){
        Cursor cursor = db.rawQuery(sql, null);
        int result = cursor.moveToNext() ? cursor.getInt(0) : 0;
        cursor.close();
        return result;
    }

    public static long queryLong(Database db, String sql){
        Cursor cursor = db.rawQuery(sql, null);
        long result = cursor.moveToNext() ? cursor.getLong(0) : 0L;
        cursor.close();
        return result;
    }

    public static String queryString(Database db, String sql){
        Cursor cursor = db.rawQuery(sql, null);
        String result = cursor.moveToNext() ? cursor.getString(0) : "";
        cursor.close();
        return result;
    }

    public static ArrayList<Integer> queryIntList(Database db, String sql){
        ArrayList<Integer> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            result.add(cursor.getInt(0));
        }
        cursor.close();
        return result;
    }

    public static ArrayList<Long> queryLongList(Database db, String sql){
        ArrayList<Long> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            result.add(cursor.getLong(0));
        }
        cursor.close();
        return result;
    }

    public static Cursor rawQuery(Database db, String sql){
        // Unlike the other helpers, this returns the cursor open and the caller must close it.
        return db.rawQuery(sql, null);
    }

    public static ArrayList<String> queryStringList(Database db, String sql){
        ArrayList<String> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        return result;
    }

}
