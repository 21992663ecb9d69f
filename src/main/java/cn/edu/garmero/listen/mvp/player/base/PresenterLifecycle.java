/*
 * Lifecycle hooks a presenter receives from its host screen; BasePresenter supplies defaults for
 * all eight.
 */
package cn.edu.garmero.listen.mvp.player.base;

import android.os.Bundle;

public interface PresenterLifecycle {

    void onResume();

    void onPause();

    void onCreate(Bundle savedInstanceState);

    void onViewCreated(Bundle savedInstanceState);

    void onStart2();

    void onHide();

    void onDestroy();

    void onStop();
}
