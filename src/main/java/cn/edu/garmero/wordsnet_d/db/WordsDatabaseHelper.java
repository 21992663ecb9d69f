/*
 * Opens the SQLCipher word database file kept in a wordsnet_d folder beside the app's usual
 * databases folder. Schema creation and upgrades do nothing here.
 */
package cn.edu.garmero.wordsnet_d.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import java.io.File;

/**
 * 单词数据库(wordsrec.s3db)的帮助类。库文件由 {@link WordFactory#copyDB(Context)} 从资源中复制,
 * 这里只负责打开。
 */
public class WordsDatabaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "wordsrec.s3db";
	public static final int DB_VERSION = 1;

	/**
	 * 数据库文件所在目录(以"/"结尾)。放在 databases 下单独的 wordsnet_d 目录里, 与新版本同名的
	 * wordsrec.s3db 分开, 复制单词库时不会覆盖新版本的数据库。
	 */
	public static String dbPath;

	public WordsDatabaseHelper(Context context) {
		super(context, databaseFile(context).getPath(), null, DB_VERSION);
	}

	private static File databaseFile(Context context) {
		// For example, if the default path is .../databases/wordsrec.s3db, the folder is
		// .../databases/wordsnet_d and dbPath becomes .../databases/wordsnet_d/.
		File dir = new File(context.getDatabasePath(DB_NAME).getParentFile(), "wordsnet_d");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// dbPath is static and is set again each time a helper is constructed.
		dbPath = dir.getPath() + File.separator;
		return new File(dir, DB_NAME);
	}

	/**
	 * 表由复制进来的库文件提供, 空库在 {@link WordFactory#getInstance(Context)} 中被替换。
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
