/*
 * Stand-in for SQLCipher for Android (net.sqlcipher:android-database-sqlcipher): its Cursor type.
 * The stand-in databases are plain platform SQLite files, so this is the platform cursor interface.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
