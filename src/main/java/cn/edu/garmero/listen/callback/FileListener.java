/*
 * Callback keyed by a file path, reporting readiness, float progress with a float speed, or an
 * error.
 */
package cn.edu.garmero.listen.callback;

public interface FileListener {

    void onFileReady(String filePath);
    void onFileProgress(String filePath, float progress, float speed);
    void onFileError(String filePath);
}
