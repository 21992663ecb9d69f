/*
 * Measures and clears the app's caches: the internal cache, the external cache when storage is
 * mounted, and the CacheStorage cache directory, with clearing also removing the article
 * directory. Sizes are summed recursively and shown with two decimals, in units of 1024.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.os.Environment;

import cn.edu.garmero.listen.cache.CacheStorage;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    /**
     * 获得缓存大小。查看缓存大小，包括data缓存，外部缓存和应用缓存
     * 三个目录中的内容之和。
     */
    public static String getCacheSize(Context context, CacheStorage r) {
        long fileSize = 0;
        // If any step throws, the default "0 MB" is returned instead of a partial total.
        String cacheSize = "0 MB";
        try {
            fileSize = getFolderSize(context.getCacheDir());
            // "mounted" is the value of Environment.MEDIA_MOUNTED.
            if (Environment.getExternalStorageState().equals("mounted")) {
                File file = context.getExternalCacheDir();
                fileSize += getFolderSize(file);
            }
            fileSize += getFolderSize(r.cacheDirPath());
            cacheSize = formatSize(fileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * 删除应用程序的缓存目录。
     * 分为四部分：
     * 1、删除data缓存目录
     * 2、若SD存在，则删除Sd上的缓存
     * 3、删除应用缓存目录
     * 4、删除文章目录
     */
    public static void clearCache(Context context, CacheStorage r) {
        // The article directory is removed here but is not counted by getCacheSize.
        // deleteRecursively also deletes each directory itself, not only its contents.
        deleteRecursively(context.getCacheDir());
        if (Environment.getExternalStorageState().equals("mounted")) {
            File file = context.getExternalCacheDir();
            deleteRecursively(file);
        }
        deleteRecursively(r.cacheDirPath());
        deleteRecursively(r.articleDirPath());
    }
    /**
     * 删除单个文件。
     */
    private static boolean deleteFile(File file) {
        if (file.delete()) {
            return true;
        }
        return false;
    }

    /**
     * 递归删除文件夹下的所有文件。
     */
    private static boolean deleteRecursively(File dir) {
        // Children go first, depth first, because a directory can be deleted only once it is
        // empty; the first failure stops the walk and leaves the remaining entries in place.
        if (dir != null && dir.isDirectory()) {
            String[] list = dir.list();
            for (int i = 0; i < list.length; i++) {
                boolean success = deleteRecursively(new File(dir, list[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A null dir returns false; a plain file is deleted directly.
        return dir != null && dir.delete();
    }

    /**
     * 递归遍历文件获得文件或文件夹大小
     */
    public static long getFolderSize(File file) throws Exception {
        // Files add their length and directories recurse; if listing fails, the error is printed
        // and the size gathered so far is returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++)
            {
                if (fileList[i].isDirectory())
                {
                    size = size + getFolderSize(fileList[i]);

                }
                else
                {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }

    /**
     * 格式化运算计算单元
     */
    public static String formatSize(double size) {
        // Each step divides by 1024: 1536 bytes is 1.5 KB and gives "1.50KB", 3,145,728 bytes
        // gives "3.00MB", and anything under 1024 bytes gives "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

}
