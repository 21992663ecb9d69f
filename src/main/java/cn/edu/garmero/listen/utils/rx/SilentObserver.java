/*
 * Observer that ignores every signal, errors included, for subscribing to a stream whose results
 * are not needed.
 */
package cn.edu.garmero.listen.utils.rx;

import io.reactivex.Observer;

public class SilentObserver <T> implements Observer<T> {
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(T o) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
