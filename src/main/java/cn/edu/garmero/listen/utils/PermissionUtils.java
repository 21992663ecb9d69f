/*
 * Wraps RxPermissions so that a request for several permissions ends in one callback per emitted
 * result: onGranted when the combined result is true, and onDenied when it is false or the stream
 * reports an error.
 */
package cn.edu.garmero.listen.utils;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 运行时权限申请：一组权限全部同意才算同意。
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static class Requester {

        /** 已同意过的权限不再弹框；申请出错按拒绝处理 */
        public static void request(Activity activity, RxPermissions rxPermissions,
                                   final PermissionCallback callback, String... permissions) {
            rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    // granted is unboxed here; RxJava 2 streams never carry null, so the unboxing
                    // cannot throw.
                    if (granted) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    callback.onDenied();
                }
            });
        }
    }
}
