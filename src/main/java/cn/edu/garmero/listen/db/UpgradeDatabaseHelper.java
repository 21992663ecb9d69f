/*
 * Opens the current database file and, when a schema upgrade is reported, records in preferences
 * that a rebuild is due, along with the old and new version numbers. ListenDatabaseManager reads
 * these values in checkDB, initDB and importOldDB. No tables are changed here.
 */
package cn.edu.garmero.listen.db;

import android.content.Context;

import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.utils.Logger2;

import org.greenrobot.greendao.database.Database;

import timber.log.Timber;

/**
 * 升级时数据库帮助类
 */
public class UpgradeDatabaseHelper extends EncryptedDatabaseHelper {
    private AppPreferences appConfig;
    private Context context;

    public UpgradeDatabaseHelper(Context context, AppPreferences appPreferences) {
        this(context, "wordsrec.s3db", appPreferences);
    }

    public UpgradeDatabaseHelper(Context context, String name, AppPreferences preferences) {
        super(context, name);
        appConfig = preferences;
        this.context = context;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Timber.i("onUpgrade(),from " + oldVersion + "--->" + newVersion);

        Logger2.log(context, "from " + oldVersion + "--->" + newVersion);

        appConfig.setFirstUseCurDbVersion(true);
        appConfig.setOldDbVersion(oldVersion);
        appConfig.setNewDbVersion(newVersion);
    }
}
