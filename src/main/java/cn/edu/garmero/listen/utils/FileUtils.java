/*
 * Null-tolerant file helpers: existence checks, directory creation, turning a path string into a
 * File, and mapping a Uri to a filesystem path, where content Uris go through a MediaStore query
 * on the DATA column.
 */
package cn.edu.garmero.listen.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件与目录的小工具。
 */
public class FileUtils {

    /** 目录不存在时创建（含上级目录），返回该目录 */
    public static File ensureDir(File dir) {
        if (dir != null && !dir.exists()) {
            // mkdirs also creates missing parent directories; its boolean result is not checked,
            // so callers should not assume the directory exists afterwards.
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /** 路径为空时返回 null */
    public static File getFile(String path) {
        return path == null || path.length() == 0 ? null : new File(path);
    }

    /** file:// 直接取路径，content:// 查媒体库的 DATA 列；取不到时返回 null */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is handled like a file Uri, so a bare path parsed as a Uri comes
        // back as that same path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // Only the first row is read; an empty cursor, a missing DATA column or a null
                // column value all end with a null path.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // Any query failure is only printed, and the method falls through to return null.
                e.printStackTrace();
            } finally {
                // Closing in finally also releases the cursor on the early return inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
