/*
 * Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteOpenHelper). Opens the database
 * file with the platform SQLite through the stand-in SQLiteDatabase and runs the usual
 * create/upgrade/open callbacks by the stored version, as SQLCipher's helper does. The password
 * is not used: nothing is encrypted.
 */
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final Context context;
    private final String name;
    private final SQLiteDatabase.CursorFactory factory;
    private final int newVersion;
    private final SQLiteDatabaseHook hook;

    private SQLiteDatabase database;
    private boolean initializing;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                            SQLiteDatabaseHook hook) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.newVersion = version;
        this.hook = hook;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (database != null && database.isOpen()) {
            return database;
        }
        if (initializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }
        SQLiteDatabase db = null;
        boolean success = false;
        try {
            initializing = true;
            // A null name is looked up as a file here, while SQLCipher's helper opens a null name
            // as an in-memory database.
            String path = context.getDatabasePath(name).getPath();
            db = SQLiteDatabase.openOrCreateDatabase(path, password, factory, hook);
            int version = db.getVersion();
            if (version != newVersion) {
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, version, newVersion);
                    }
                    db.setVersion(newVersion);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            success = true;
            return db;
        } finally {
            initializing = false;
            if (success) {
                if (database != null && database != db) {
                    try {
                        database.close();
                    } catch (Exception ignored) {
                    }
                }
                database = db;
            } else if (db != null) {
                db.close();
            }
        }
    }

    public synchronized SQLiteDatabase getWritableDatabase(char[] password) {
        return getWritableDatabase(password == null ? null : new String(password));
    }

    /** The platform database is always opened for writing, as SQLCipher does when it can. */
    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return getWritableDatabase(password);
    }

    public synchronized SQLiteDatabase getReadableDatabase(char[] password) {
        return getWritableDatabase(password);
    }

    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }
}
