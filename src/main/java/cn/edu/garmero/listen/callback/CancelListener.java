/*
 * Single-method, no-argument callback; implementers react when onCancel is invoked, and it can be
 * a lambda target.
 */
package cn.edu.garmero.listen.callback;

public interface CancelListener {

    void onCancel();
}
