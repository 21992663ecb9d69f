/*
 * Adapts an RxJava Observer so that connection and server errors show a short toast before the
 * subclass hook onFailure runs, and each emitted value is passed to four optional callbacks in
 * turn. Subclasses override only the hooks they need, and the toast helper may be left out.
 */
package cn.edu.garmero.listen.utils.rx;

import android.text.TextUtils;

import cn.edu.garmero.listen.exception.ServerException;
import cn.edu.garmero.listen.utils.ToastUtils;

import io.reactivex.Observer;

import java.net.ConnectException;

public abstract class ErrorToastObserver<T> implements Observer<T> {

    /**
     * Null when built with the no-argument constructor; then onError shows no toast but still
     * calls onFailure.
     */
    private ToastUtils errorView;
    protected ErrorToastObserver(ToastUtils errorView){
        this.errorView = errorView;
    }

    protected ErrorToastObserver(){}

    @Override
    public void onError(Throwable e) {
        if (errorView != null) {
            String msg = "";
            if (e instanceof ConnectException)
                msg = "请确认网络是否连接";
            else if (e instanceof ServerException){
                msg = e.getMessage();
                if (TextUtils.isEmpty(msg))
                    msg = "服务器繁忙，请稍后再试";
            }
            // Any other error type leaves msg empty, so only connection failures and server
            // exceptions produce a toast.
            if (msg.length() > 0)
                errorView.showShortToast(msg);
        }
        onFailure(e);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onComplete() {

    }

    // 子类按需覆盖其中一个取值回调 (onNext 默认依次转给它们), 出错后另有 onFailure
    @Override
    public void onNext(T t) {
        onSuccess(t);
        onResult(t);
        onValue(t);
        onData(t);
    }

    public void onSuccess(T t) {}

    public void onResult(T t) {}

    public void onValue(T t) {}

    public void onData(T t) {}

    public void onFailure(Throwable e) {}
}
