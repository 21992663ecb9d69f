package cn.edu.garmero.listen.mvp.ui.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.edu.garmero.listen.study.callback.FragmentSwitcher;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;

/**
 * Shared base for the login and register screens; the host activity must implement
 * FragmentSwitcher, or the cast in initData throws.
 */
public class LoginBaseFragment<P extends BasePresenter> extends BaseFragment<P> {

    /**
     * These constants are not read anywhere in this class.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;

    protected FragmentSwitcher fragmentSwitcher;
    protected InputMethodManager inputMethodManager;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both fields are set here, so switchFragment and hideKeyboard are only usable after
        // initData.
        fragmentSwitcher = (FragmentSwitcher)activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {}

    public void hideKeyboard(){
        if(inputMethodManager != null) {
            // With no focused view there is no window token to pass, so nothing is hidden.
            View focus = activity.getCurrentFocus();
            if (focus != null)
                inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void switchFragment() {
        fragmentSwitcher.switchFragment();
    }
}
