package cn.edu.garmero.listen.utils.rx;

import io.reactivex.ag;

/**
 * Observer that ignores every callback, for subscriptions whose results and errors are not needed.
 */
public class SilentObserver <T> implements ag<T> {
    @Override
    public void a(io.reactivex.disposables.b disposable) {

    }

    @Override
    public void a(T o) {

    }

    @Override
    public void a(Throwable e) {

    }

    @Override
    public void g_() {

    }
}
