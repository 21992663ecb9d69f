/*
 * Failure callback; HttpRequest sets reason just before calling run.
 */
package cn.edu.garmero.listen.utils.http;

/**
 * HttpRequest 请求失败（网络错误或HTTP状态不是200）时在主线程运行，reason 为失败原因。
 */
public abstract class HttpRequestFailedListener implements Runnable {
	public String reason;
}
