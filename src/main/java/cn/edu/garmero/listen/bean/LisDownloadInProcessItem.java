/*
 * Tracks one running file download: the Retrofit call that fetches the body, the File it is
 * written to, and the listener to notify. Callers can cancel or inspect the call through
 * getRequest and learn where the data goes through getOutputFile.
 */
package cn.edu.garmero.listen.bean;

import cn.edu.garmero.listen.callback.FileListener;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LisDownloadInProcessItem {
    private Call<ResponseBody> request;
    private File outputFile;
    /**
     * A weak reference, so a pending download does not keep its listener, often a UI object, from
     * being collected.
     */
    private WeakReference<FileListener> listenerWeakReference;

    public LisDownloadInProcessItem(Call<ResponseBody> request, File outputFile, FileListener listener) {
        this.request = request;
        this.outputFile = outputFile;
        // Wraps even a null listener, in which case the getter yields null.
        this.listenerWeakReference = new WeakReference<>(listener);
    }

    public Call<ResponseBody> getRequest() {
        return request;
    }

    public void setRequest(Call<ResponseBody> request) {
        this.request = request;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * Returns null once the listener has been collected, so each notification must null-check.
     */
    public FileListener getLisDownloaderListener() {
        return listenerWeakReference == null ? null : listenerWeakReference.get();
    }

    public void setLisDownloaderListener(FileListener listener) {
        this.listenerWeakReference = new WeakReference<>(listener);
    }
}
