/*
 * Single-method callback receiving a long progress value; it can be implemented as a lambda.
 */
package cn.edu.garmero.listen.callback;

public interface ProgressListener {

    void onProgress(long progress);
}
