/*
 * Collects a URL and form parameters, posts them through one shared OkHttpClient and passes the
 * outcome to whichever callbacks are set. The network call runs on OkHttp's threads, and succeed
 * and fail move to the main thread through a shared Handler. Because of that, every callback runs
 * there and never inside send itself. Only a 200 status counts as success; any other status, an
 * IOException or a URL that cannot be built counts as failure.
 */
package cn.edu.garmero.listen.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.util.Logger;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 旧版页面的一次HTTP请求：参数以表单POST到url（ApiUrls的相对路径接在服务器地址后），结果在主线程回调。
 * 两种回调写法：setSuccessListener/setFailedListener 后 send，或 onSuccess/onFailure 后 execute。
 */
public class HttpRequest {
	/**
	 * Shared by every request, so connections and threads are pooled; it allows 15 s to connect
	 * and 20 s to read.
	 */
	static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(20, TimeUnit.SECONDS)
			.build();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private String url;
	/**
	 * Keeps insertion order, so form fields are sent in the order they were added; adding a key
	 * again replaces its value.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private HttpRequestSuccessListener successListener;
	private HttpRequestFailedListener failedListener;
	private SuccessCallback successCallback;
	private FailureCallback failureCallback;

	public interface SuccessCallback {
		void success(String response);
	}

	public interface FailureCallback {
		void failure(String failureReason);
	}

	public HttpRequest url(String url) {
		this.url = url;
		return this;
	}

	public HttpRequest setUrl(String url) {
		return url(url);
	}

	/**
	 * 值为null的参数不发送
	 */
	public HttpRequest addParam(String key, Object value) {
		if (value != null) {
			params.put(key, String.valueOf(value));
		}
		return this;
	}

	public HttpRequest setSuccessListener(HttpRequestSuccessListener listener) {
		this.successListener = listener;
		return this;
	}

	public HttpRequest setFailedListener(HttpRequestFailedListener listener) {
		this.failedListener = listener;
		return this;
	}

	public HttpRequest setErrorListener(HttpRequestFailedListener listener) {
		return setFailedListener(listener);
	}

	public HttpRequest onSuccess(SuccessCallback callback) {
		this.successCallback = callback;
		return this;
	}

	public HttpRequest onFailure(FailureCallback callback) {
		this.failureCallback = callback;
		return this;
	}

	public void execute(Context context) {
		send(context);
	}

	/**
	 * 异步发送请求
	 */
	public void send(Context context) {
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			body.add(e.getKey(), e.getValue());
		}
		Request request;
		try {
			// Request.Builder.url throws IllegalArgumentException for a malformed URL; that is
			// turned into a failure callback instead of reaching the caller.
			request = new Request.Builder().url(ApiUrls.url(url)).post(body.build()).build();
		} catch (RuntimeException e) {
			fail("bad url: " + url);
			return;
		}
		CLIENT.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				fail(e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read on OkHttp's thread before the status is checked; string()
				// consumes the body and closes it.
				String text = response.body() != null ? response.body().string() : "";
				// Only exactly 200 succeeds, so other 2xx codes such as 204 go to fail.
				if (response.code() == 200) {
					succeed(response.code(), text);
				} else {
					fail("http " + response.code());
				}
			}
		});
	}

	private void succeed(final int httpCode, final String text) {
		// If both listener styles are set, both run, the old-style listener first. The fields are
		// read when this runnable runs, not when send was called.
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (successListener != null) {
					successListener.setResponse(httpCode, text);
					successListener.run();
				}
				if (successCallback != null) {
					successCallback.success(text);
				}
			}
		});
	}

	private void fail(final String reason) {
		Logger.debug("HttpRequest", url + " failed: " + reason);
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (failedListener != null) {
					failedListener.reason = reason;
					failedListener.run();
				}
				if (failureCallback != null) {
					failureCallback.failure(reason);
				}
			}
		});
	}
}
