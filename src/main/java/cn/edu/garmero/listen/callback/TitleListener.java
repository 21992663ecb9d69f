/*
 * Single-method callback receiving a title string; it can be implemented as a lambda.
 */
package cn.edu.garmero.listen.callback;

public interface TitleListener {

    void onTitle(String title);
}
