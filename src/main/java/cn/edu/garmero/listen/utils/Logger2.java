/*
 * Writes a message to Timber and appends it, prefixed with a timestamp, to a file in the app's
 * files directory.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * 数据库升级和迁移的日志：除了 Timber，还追加写到应用私有目录下的 logs/db.log，便于事后查看。
 */
public class Logger2 {

    private static final String DIR = "logs";
    private static final String FILE = "db.log";

    /**
     * synchronized serializes callers so lines from different threads do not interleave in the
     * file; a null context still logs to Timber but skips the file.
     */
    public static synchronized void log(Context context, String message) {
        Timber.i(message);
        if (context == null) {
            return;
        }
        File dir = FileUtils.ensureDir(new File(context.getFilesDir(), DIR));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // true opens the file in append mode, and try-with-resources closes the writer even when
        // the write fails; an IO failure is only logged as a warning.
        try (FileWriter writer = new FileWriter(new File(dir, FILE), true)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Timber.w(e);
        }
    }
}
