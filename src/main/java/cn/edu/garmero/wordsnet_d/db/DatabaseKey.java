package cn.edu.garmero.wordsnet_d.db;

/**
 * Bridges to the native "key" library for database access.
 */
public class DatabaseKey {

    static {
        // Static initializer loads the native library before any native method is called.
        System.loadLibrary("key");
    }

    // Implemented in the native "key" library.
    public native static Object getReadableDatabase(WordsDatabaseHelper wordsDatabaseHelper);

}
