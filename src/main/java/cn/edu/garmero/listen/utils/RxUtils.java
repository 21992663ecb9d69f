/*
 * Returns an Observable that emits one empty string and then completes.
 */
package cn.edu.garmero.listen.utils;

public class RxUtils {
    public static io.reactivex.Observable<String> emptyString(){
        return io.reactivex.Observable.just("");
    }
}
