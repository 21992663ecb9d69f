/*
 * Callback with two separate channels, one for a string value and one for an int value.
 */
package cn.edu.garmero.listen.callback;

public interface ValueListener {

    void onStringValue(String str);
    void onIntValue(int result);
}
