/*
 * Singleton wrapper around one OkHttpClient for older pages. request builds a GET URL from
 * ApiUrls.url(path) with each parameter added as a query pair. It tags the request and enqueues
 * it. Results come back from OkHttp worker threads and are posted to the main thread.
 * cancelRequests finds calls in the shared dispatcher by tag, and callbacks of calls canceled that
 * way are dropped.
 */
package cn.edu.garmero.listen.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.edu.garmero.listen.api.ApiUrls;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 旧版页面的请求队列：GET请求（参数放在查询串里），带标签，可按标签取消；结果在主线程回调。
 */
public class HttpRequestManager {
	private static HttpRequestManager instance;
	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(20, TimeUnit.SECONDS)
			.build();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 应答成功（HTTP 200）时回调，参数为应答文本 */
	public interface ResponseListener {
		void onResponse(String response);
	}

	/** 请求失败（网络错误或HTTP状态不是200）时回调，已取消的请求不回调 */
	public interface ErrorListener {
		void onErrorResponse(String reason);
	}

	private HttpRequestManager() {
	}

	/**
	 * The context argument is not used. The one shared client also means one dispatcher, which
	 * cancelRequests searches.
	 */
	public static synchronized HttpRequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new HttpRequestManager();
		}
		return instance;
	}

	public void addRequest(String url, ResponseListener listener, ErrorListener errorListener,
			Map<String, String> params, String tag) {
		request(url, listener, errorListener, params, tag);
	}

	public void request(String url, final ResponseListener listener, final ErrorListener errorListener,
			Map<String, String> params, String tag) {
		// The path is expanded by ApiUrls.url first. An unparseable result is reported through the
		// error listener, also on the main thread.
		HttpUrl base = HttpUrl.parse(ApiUrls.url(url));
		if (base == null) {
			deliverError(errorListener, "bad url: " + url);
			return;
		}
		HttpUrl.Builder builder = base.newBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				builder.addQueryParameter(e.getKey(), e.getValue());
			}
		}
		// The tag is matched with equals in cancelRequests; a null tag here means the call cannot
		// be canceled by tag.
		Request request = new Request.Builder().url(builder.build()).tag(tag).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Canceled calls end up here too, and the isCanceled check keeps them silent.
				if (!call.isCanceled()) {
					deliverError(errorListener, e.toString());
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read on the worker thread because string() does blocking I/O. A
				// missing body is treated as "".
				final String body = response.body() != null ? response.body().string() : "";
				if (call.isCanceled()) {
					return;
				}
				// Only 200 counts as success. For example, a 204 is reported as the error "http
				// 204".
				if (response.code() != 200) {
					deliverError(errorListener, "http " + response.code());
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onResponse(body);
						}
					}
				});
			}
		});
	}

	/**
	 * Logs the reason, then posts it to the main thread so listeners can touch views.
	 */
	private void deliverError(final ErrorListener errorListener, final String reason) {
		Logger.debug("HttpRequestManager", reason);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (errorListener != null) {
					errorListener.onErrorResponse(reason);
				}
			}
		});
	}

	/**
	 * 取消带有该标签的全部请求
	 */
	public void cancelRequests(String tag) {
		// Both queued and running calls are checked. A running call canceled here ends in
		// onFailure with isCanceled() true, so neither listener fires.
		for (Call call : client.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : client.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	public void cancel(String tag) {
		cancelRequests(tag);
	}
}
