/*
 * Stand-in for SQLCipher for Android: the hook called around keying a database. The stand-in
 * sets no key; it calls both methods when it opens a database.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
