/*
 * Streams an HTTP response body for a download item into the item's output file, either on
 * RxJava's io scheduler (download) or on the calling thread (downloadSync). It reports progress,
 * completion and errors to the item's listener, each keyed by an MD5 of the output file's absolute
 * path that is computed before the request runs. One instance keeps the item and hash of its most
 * recent call in fields that writeBody and the notify methods read.
 */
package cn.edu.garmero.listen.utils.download;

import cn.edu.garmero.listen.bean.LisDownloadInProcessItem;
import cn.edu.garmero.listen.utils.Md5Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownloadManager {

    private LisDownloadInProcessItem item;
    private String fileHash;

    public void download(final LisDownloadInProcessItem item) {
        this.item = item;
        computeHash(item.getOutputFile());
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    ResponseBody body = item.getRequest().execute().body();
                    writeBody(body, item.getOutputFile());
                } catch (IOException e) {
                    // Only request errors are caught here; errors while writing are reported
                    // inside writeBody.
                    notifyFailure();
                }
            }
        });
    }

    public boolean downloadSync(final LisDownloadInProcessItem item_) {
        boolean writtenToDisk = false;
        this.item = item_;
        computeHash(item_.getOutputFile());
        try {
            ResponseBody body = item_.getRequest().execute().body();
            writtenToDisk = writeBody(body, item_.getOutputFile());
        } catch (IOException e) {
            notifyFailure();
            writtenToDisk = false;
        }
        return writtenToDisk;
    }

    private boolean writeBody(ResponseBody body, File outputFile) {
        if (body == null) {
            // A null body returns false without any listener call.
            return false;
        }

        double megabyteLength = Math.pow(1024, 2);
        File futureStudioIconFile = outputFile;

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] fileReader = new byte[4096];
            double fileSize = body.contentLength();
            // Sizes are reported in MiB: a contentLength of 5,242,880 bytes gives 5.0, and after
            // the first 4096-byte read the downloaded value is about 0.0039. OkHttp reports -1 for
            // an unknown length, which becomes a small negative total.
            fileSize = fileSize / megabyteLength;
            double fileSizeDownloaded = 0;

            inputStream = new BufferedInputStream(body.byteStream(), 8192);
            outputStream = new FileOutputStream(futureStudioIconFile);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }
                fileSizeDownloaded += read;
                double downloadedMegabyte = fileSizeDownloaded / megabyteLength;
                if (this.item != null && this.item.getLisDownloaderListener() != null) {
                    // Progress is reported for each chunk before that chunk is written to the
                    // file.
                    this.item.getLisDownloaderListener().onFileProgress(fileHash, (float) downloadedMegabyte, (float) fileSize);
                }

                outputStream.write(fileReader, 0, read);
            }

            // onFileReady fires once every byte has been written but before the stream is flushed
            // and closed.
            notifyStart();
            outputStream.flush();
            outputStream.close();
            inputStream.close();

            return true;
        } catch (IOException e) {
            notifyFailure();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    private void computeHash(File file) {
        try {
            String absolutePath = file.getAbsolutePath();
            fileHash = Md5Utils.stringMd5(absolutePath);
        } catch (Exception e) {
            // If the path cannot be hashed, a random number below 1000 written as text becomes the
            // key, so callbacks for that file no longer match its path.
            double randomInt = Math.random() * 1000;
            fileHash = "" + randomInt;
        }
    }

    private void notifyStart() {
        if (this.item != null && this.item.getLisDownloaderListener() != null) {
            this.item.getLisDownloaderListener().onFileReady(fileHash);
        }
    }

    private void notifyFailure() {
        if (this.item != null && this.item.getLisDownloaderListener() != null) {
            this.item.getLisDownloaderListener().onFileError(fileHash);
        }
    }
}
