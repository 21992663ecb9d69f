package cn.edu.garmero.listen.utils;

public class RxUtils {
    public static io.reactivex.z<String> emptyString(){
        return io.reactivex.z.b("");
    }
}
