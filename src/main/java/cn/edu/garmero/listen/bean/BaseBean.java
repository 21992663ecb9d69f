package cn.edu.garmero.listen.bean;

/**
 * 服务器返回的公共字段. RxTransformers.checkSuccessTransformer reads {@code success} and
 * {@code message} directly.
 */
public class BaseBean {
    /**
     * Read directly as well as through the getters, so keep these public and named so.
     */
    public boolean success;
    public String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
