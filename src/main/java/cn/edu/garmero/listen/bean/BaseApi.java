/*
 * Wraps a server reply by adding a typed data payload to the inherited success and message fields.
 */
package cn.edu.garmero.listen.bean;

/**
 * 带数据的服务器返回: {"success":true,"message":"","data":...}
 */
public class BaseApi<T> extends BaseBean {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
