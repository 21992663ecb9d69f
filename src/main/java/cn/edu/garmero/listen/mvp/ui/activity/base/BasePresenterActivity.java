/*
 * Base activity that holds a presenter and forwards its own lifecycle callbacks to it. Subclasses
 * inject the presenter in initInjector and build their UI in onLisCreate, and each forward is
 * skipped while presenter is null. onResume forwards onResume and then onStart2, and onPause
 * forwards onPause and then onStop. The activity's onStop maps to onHide, and onDestroy maps to
 * release.
 */
package cn.edu.garmero.listen.mvp.ui.activity.base;

import android.os.Bundle;

import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 持有 P 层的 Activity，把生命周期转给 presenter（与 ListenFragment 对应）。
 * presenter 由各界面的 Dagger 组件经 BaseActivityInjector 注入；没注入时各回调跳过它。
 */
public abstract class BasePresenterActivity<P extends BasePresenter> extends RxAppCompatActivity implements LyricViewMarker {

    protected P presenter;

    /**
     * 顺序：先注入 presenter，再建界面（onLisCreate 里 setContentView），最后 presenter.onCreate，
     * 这样 presenter 在 onCreate 里就能用 view 的控件。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the presenter exists before any view setup; the cast
        // requires the application object to be App.
        initInjector(((App) getApplication()).getAppComponent());
        super.onCreate(savedInstanceState);
        onLisCreate(savedInstanceState);
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (presenter != null) {
            presenter.onViewCreated(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
            presenter.onStart2();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is told it paused and stopped here together, so its onStop pairs with the
        // onStart2 sent in onResume rather than with the activity's onStop.
        if (presenter != null) {
            presenter.onPause();
            presenter.onStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    /** 由各界面的 Dagger 组件注入 presenter */
    protected abstract void initInjector(AppComponent appComponent);

    /** 界面的 onCreate：setContentView、初始化控件 */
    protected void onLisCreate(Bundle savedInstanceState) {
    }
}
