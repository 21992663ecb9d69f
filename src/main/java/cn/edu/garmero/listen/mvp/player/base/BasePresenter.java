/*
 * Holds the model and view and gives empty defaults for every lifecycle hook except onStart2 and
 * onStop. Those two register this presenter with the shared NetworkMonitor on start and remove it
 * on stop. Subclasses that override them should call super so registration stays paired.
 */
package cn.edu.garmero.listen.mvp.player.base;

import android.os.Bundle;

import cn.edu.garmero.listen.callback.RefreshListener;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.utils.NetworkMonitor;

public abstract class BasePresenter<M extends BaseModel, V extends LyricViewMarker> implements RefreshListener, PresenterLifecycle {

    protected V view;
    protected M model;

    public BasePresenter(M model, V view) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onStart2() {
        NetworkMonitor.getInstance().addNetworkListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {
        NetworkMonitor.getInstance().removeNetworkListener(this);
    }

    public void release(){
        // release is simply onDestroy, so teardown added in a subclass's onDestroy also runs
        // through it.
        onDestroy();
    }

}
