/*
 * Base fragment that forwards its lifecycle to an injected presenter and keeps its hidden state
 * across recreation. onAttach stores the activity; onActivityCreated passes the app component to
 * setupComponent, then runs initData and presenter.onViewCreated; each later callback calls one
 * presenter method, guarded against a null presenter. The hidden flag written in
 * onSaveInstanceState is read back in onCreate to hide or show the fragment again.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;

import javax.inject.Inject;

/**
 * fragment 基类, 含有P层注入, 以及状态保存方法
 */

public abstract class ListenFragment<P extends BasePresenter> extends com.trello.rxlifecycle2.components.support.RxFragment implements LyricViewMarker {

    private final static String SAVE_IS_HIDDEN_KEY = "STATE_SAVE_IS_HIDDEN";
    /**
     * Set by a members injector, or left null when no injection happens, which is why every
     * presenter call below checks for null.
     */
    @Inject
    protected P presenter;
    public Activity activity;
    /** presenter 建控件、弹窗用的 Context（即宿主 Activity） */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on recreation: without replaying the saved flag, a fragment hidden before being
        // killed would return visible; for example, a saved true leads to ft.hide(this).
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(SAVE_IS_HIDDEN_KEY);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        // If the presenter is only injected in setupComponent, which runs later in
        // onActivityCreated, it is still null here and presenter.onCreate is skipped.
        onPreCreate(savedInstanceState);
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fallback for when onAttach(Activity) has not set the field.
        if (this.activity == null) {
            this.activity = getActivity();
        }

        // The application context must be App, or this cast throws. setupComponent runs before
        // initData, and both before presenter.onViewCreated.
        setupComponent(((App)this.activity.getApplicationContext()).getAppComponent());
        initData(savedInstanceState);
        if (presenter != null) {
            presenter.onViewCreated(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // The presenter hooks pair with these callbacks as follows: onResume calls onStart2,
            // onPause calls onStop, onStart calls onResume, and onStop calls onHide.
            presenter.onStart2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onHide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // release runs at onDestroy, after the onHide from onStop.
            presenter.release();
        }
    }

    /**
     * 描述：保存内容，这里的事例保存是否隐藏的状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the hidden flag is written to outState.
        outState.putBoolean(SAVE_IS_HIDDEN_KEY, isHidden());
    }

    protected void onPreCreate(Bundle savedInstanceState) {

    }

    protected abstract void setupComponent(AppComponent appComponent);

    protected void initData(Bundle savedInstanceState) {

    }

}
