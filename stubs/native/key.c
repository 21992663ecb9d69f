/*
 * Stand-in for the app's native "key" library (libkey.so), which both DatabaseKey classes load.
 * It opens each database it is handed with no key: it calls back the helper's own open method,
 * SQLCipher's with an empty passphrase (the SQLCipher stand-in in stubs/net/sqlcipher hands on
 * to the platform SQLite). It holds, decodes and supplies no key.
 *
 * Built during the Maven build (pom.xml, antrun "libkey"):
 *   gcc -shared -fPIC -I${java.home}/include -I${java.home}/include/linux -o target/native/libkey.so key.c
 */
#include <jni.h>

static jobject call_open(JNIEnv *env, jobject helper, const char *method, const char *signature)
{
    jclass cls;
    jmethodID mid;
    jstring empty;

    if (helper == NULL) {
        jclass npe = (*env)->FindClass(env, "java/lang/NullPointerException");
        if (npe != NULL) {
            (*env)->ThrowNew(env, npe, "helper");
        }
        return NULL;
    }
    cls = (*env)->GetObjectClass(env, helper);
    mid = (*env)->GetMethodID(env, cls, method, signature);
    if (mid == NULL) {
        return NULL; /* NoSuchMethodError is pending */
    }
    empty = (*env)->NewStringUTF(env, "");
    if (empty == NULL) {
        return NULL;
    }
    return (*env)->CallObjectMethod(env, helper, mid, empty);
}

/* cn.edu.garmero.listen.db.DatabaseKey.getWritableDatabaseForCipher(net.sqlcipher.database.SQLiteOpenHelper) */
JNIEXPORT jobject JNICALL
Java_cn_edu_garmero_listen_db_DatabaseKey_getWritableDatabaseForCipher(JNIEnv *env, jclass clazz, jobject helper)
{
    return call_open(env, helper, "getWritableDatabase",
                     "(Ljava/lang/String;)Lnet/sqlcipher/database/SQLiteDatabase;");
}

/* cn.edu.garmero.listen.db.DatabaseKey.getReadableDatabaseForCipher(net.sqlcipher.database.SQLiteOpenHelper) */
JNIEXPORT jobject JNICALL
Java_cn_edu_garmero_listen_db_DatabaseKey_getReadableDatabaseForCipher(JNIEnv *env, jclass clazz, jobject helper)
{
    return call_open(env, helper, "getReadableDatabase",
                     "(Ljava/lang/String;)Lnet/sqlcipher/database/SQLiteDatabase;");
}

/*
 * cn.edu.garmero.listen.db.DatabaseKey.getWritableDatabase(org.greenrobot.greendao.database.DatabaseOpenHelper)
 * greenDAO's SQLCipher open method, so the result wraps a net.sqlcipher SQLiteDatabase as
 * ListenDatabaseManager expects of the raw database.
 */
JNIEXPORT jobject JNICALL
Java_cn_edu_garmero_listen_db_DatabaseKey_getWritableDatabase(JNIEnv *env, jclass clazz, jobject helper)
{
    return call_open(env, helper, "getEncryptedWritableDb",
                     "(Ljava/lang/String;)Lorg/greenrobot/greendao/database/Database;");
}

/* cn.edu.garmero.wordsnet_d.db.DatabaseKey.getReadableDatabase(WordsDatabaseHelper) */
JNIEXPORT jobject JNICALL
Java_cn_edu_garmero_wordsnet_1d_db_DatabaseKey_getReadableDatabase(JNIEnv *env, jclass clazz, jobject helper)
{
    return call_open(env, helper, "getReadableDatabase",
                     "(Ljava/lang/String;)Lnet/sqlcipher/database/SQLiteDatabase;");
}
