/*
 * Adds nothing to ListenFragment yet; initData only forwards to the parent, leaving a common base
 * for subclasses to override.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.base;

import android.os.Bundle;

import cn.edu.garmero.listen.mvp.player.base.BasePresenter;

public abstract class BaseFragment<P extends BasePresenter> extends ListenFragment<P> {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

}
