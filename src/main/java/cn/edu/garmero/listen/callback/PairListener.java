/*
 * Single-method callback that delivers two strings, first and second, together as one selected
 * pair.
 */
package cn.edu.garmero.listen.callback;

public interface PairListener {

    void onPairSelected(String first, String second);
}
