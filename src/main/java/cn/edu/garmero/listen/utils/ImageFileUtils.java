/*
 * Builds a file Uri for a new JPEG under listen/avatar on external storage, creating the directory
 * first so a cropping screen can write its output there.
 */
package cn.edu.garmero.listen.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 头像裁剪的输出文件。
 */
public class ImageFileUtils {

    private static final String CROP_DIR = "listen/avatar";

    /** 每次一个新文件（文件名带时间），目录不存在时创建 */
    public static Uri createCropOutputUri() {
        File dir = FileUtils.ensureDir(new File(Environment.getExternalStorageDirectory(), CROP_DIR));
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
