/*
 * Single counterpart of the toast observer: onError shows a network or server-busy message through
 * the optional toast helper, while onSuccess is left abstract for subclasses.
 */
package cn.edu.garmero.listen.utils.rx;

import android.text.TextUtils;

import cn.edu.garmero.listen.exception.ServerException;
import cn.edu.garmero.listen.utils.ToastUtils;

import io.reactivex.SingleObserver;

import java.net.ConnectException;

public abstract class ErrorToastSingleObserver<T> implements SingleObserver<T> {

    private ToastUtils errorView;
    protected ErrorToastSingleObserver(ToastUtils errorView){
        this.errorView = errorView;
    }

    protected ErrorToastSingleObserver(){}

    /**
     * Unlike the Observer version, no failure hook is called afterwards; a subclass that needs
     * error handling overrides this method and calls super to keep the toast.
     */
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
            if (msg.length() > 0)
                errorView.showShortToast(msg);
        }
    }


    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }


}
