/*
 * Opens the old database file for the import; onUpgrade is empty, so a version change does no
 * upgrade work here.
 */
package cn.edu.garmero.listen.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * 老版本数据库（old.s3db）的帮助类
 */
public class OldDatabaseHelper extends EncryptedDatabaseHelper {
    public OldDatabaseHelper(Context context) {
        this(context, "old.s3db");
    }

    public OldDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

    }
}
