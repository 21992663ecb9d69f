/*
 * Single-method callback receiving one String result; it can be implemented as a lambda.
 */
package cn.edu.garmero.listen.callback;

public interface StringCallback {

    void onResult(String result);
}
