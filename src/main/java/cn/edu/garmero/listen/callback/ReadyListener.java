/*
 * Single-method, no-argument callback; having one abstract method, it can be implemented as a
 * lambda.
 */
package cn.edu.garmero.listen.callback;

public interface ReadyListener {
    void onReady();
}
