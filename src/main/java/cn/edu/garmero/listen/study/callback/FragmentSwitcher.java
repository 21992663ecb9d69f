/*
 * Callback that asks the implementer to switch its fragment.
 */
package cn.edu.garmero.listen.study.callback;

public interface FragmentSwitcher {
    void switchFragment();
}
