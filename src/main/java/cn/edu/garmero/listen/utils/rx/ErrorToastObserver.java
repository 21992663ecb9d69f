package cn.edu.garmero.listen.utils.rx;

import android.text.TextUtils;

import cn.edu.garmero.listen.exception.ServerException;
import cn.edu.garmero.listen.utils.ToastUtils;

import io.reactivex.ag;

import java.net.ConnectException;

/**
 * Observer that turns connection and server errors into a short toast; subclasses supply the value
 * handling.
 */
public abstract class ErrorToastObserver<T> implements ag<T> {

    private ToastUtils errorView;
    /**
     * The toast helper may be null, in which case errors are swallowed silently.
     */
    protected ErrorToastObserver(ToastUtils errorView){
        this.errorView = errorView;
    }

    protected ErrorToastObserver(){}

    @Override
    public void a(Throwable e) {
        if (errorView != null) {
            // Starts empty so any other exception type shows no toast.
            String msg = "";
            if (e instanceof ConnectException)
                msg = "请确认网络是否连接";
            else if (e instanceof ServerException){
                msg = e.getMessage();
                // A server error without a message still gets a generic busy notice.
                if (TextUtils.isEmpty(msg))
                    msg = "服务器繁忙，请稍后再试";
            }
            if (msg.length() > 0)
                errorView.showShortToast(msg);
        }
    }

    @Override
    public void a(io.reactivex.disposables.b d) {

    }

    @Override
    public void g_() {

    }
}
