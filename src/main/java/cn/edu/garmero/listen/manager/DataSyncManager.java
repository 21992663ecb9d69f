/*
 * Process-wide singleton that syncs study records with the server and uploads the avatar. sync
 * chains two requests, "article" and then "word", each through syncType, and messages the caller's
 * handler only after the word request returns. Each type keeps its own server version in the app's
 * shared preferences under "sync_vc_" plus the type name. apply stores the version from each
 * successful reply and imports server data when the reply says not to upload. uploadAvatar is
 * separate: it uses OkHttp directly and reports the HTTP status through arg1.
 */
package cn.edu.garmero.listen.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.data.SynArticlesData;
import cn.edu.garmero.listen.data.SynWordsData;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.utils.http.HttpRequest;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 旧版云同步：文章学习记录（article）和单词学习记录（word）各同步一次。
 * 本地版本号 vc 比服务器旧且服务器有数据时，用服务器的数据覆盖本地；否则上传本地数据。
 * 两类都完成后（无论成败）向 handler 发送 what 消息。
 */
public class DataSyncManager {
	private static final String KEY_VC = "sync_vc_";
	private static DataSyncManager instance;
	private final Context context;
	private final Gson gson = new Gson();

	private DataSyncManager(Context context) {
		// The application context is kept when there is one, so the singleton does not hold an
		// Activity alive; the given context is used only when getApplicationContext returns null.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized DataSyncManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataSyncManager(context);
		}
		return instance;
	}

	public void sync(Handler handler) {
		sync(handler, 0);
	}

	/**
	 * 未登录时直接发送 what
	 */
	public void sync(final Handler handler, final int what) {
		// Without a token no request is made, but the handler still gets what, so the caller's
		// waiting state ends.
		if (AppPreferences.getToken(context) == null) {
			finish(handler, what);
			return;
		}
		// The word sync starts from the article request's callback, so the two requests never
		// overlap, and what is sent after both have returned, even if one of them failed.
		syncType("article", gson.toJson(SynArticlesData.createArticlesDate(context)), new Runnable() {
			@Override
			public void run() {
				syncType("word", gson.toJson(SynWordsData.createWordsDate(context)), new Runnable() {
					@Override
					public void run() {
						finish(handler, what);
					}
				});
			}
		});
	}

	private void syncType(final String type, String data, final Runnable next) {
		// The stored version defaults to 0 before the first successful sync; for example, a
		// missing "sync_vc_word" key gives vc 0.
		int vc = context.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_VC + type, 0);
		new HttpRequest().url(ApiUrls.url("sync"))
				.addParam("t", AppPreferences.getToken(context))
				.addParam("type", type)
				.addParam("data", data)
				.addParam("vc", vc)
				.addParam("wc", 1)
				.onSuccess(new HttpRequest.SuccessCallback() {
					@Override
					public void success(String response) {
						apply(type, response);
						next.run();
					}
				})
				.onFailure(new HttpRequest.FailureCallback() {
					@Override
					public void failure(String failureReason) {
						Logger.debug("DataSyncManager", type + " sync failed: " + failureReason);
						// Calling next on failure too keeps the chain moving, so a failed article
						// sync still goes on to word.
						next.run();
					}
				})
				.send(context);
	}

	/**
	 * 保存服务器的版本号；服务器返回了更新的数据时导入本地
	 */
	void apply(String type, String response) {
		try {
			JSONObject o = new JSONObject(response);
			// A reply whose success is false or missing leaves the stored version unchanged.
			if (!o.optBoolean("success")) {
				return;
			}
			context.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putInt(KEY_VC + type, o.optInt("vc")).apply();
			// upload defaults to true, so only an explicit false leads to an import, and the key
			// that matches the type ("adata" for article, "wdata" for word) must also be present.
			if (!o.optBoolean("upload", true)) {
				if ("article".equals(type) && o.has("adata")) {
					SynArticlesData.resetArticlesDate(gson.fromJson(o.getString("adata"), SynArticlesData.class), context);
				} else if ("word".equals(type) && o.has("wdata")) {
					SynWordsData.resetWordsDate(gson.fromJson(o.getString("wdata"), SynWordsData.class), context);
				}
			}
		} catch (JSONException e) {
			// This covers malformed JSON and getString failures. When the import fails, the new
			// version has already been saved.
			Logger.debug("DataSyncManager", "bad sync reply: " + e);
		}
	}

	/**
	 * 上传头像（PNG，multipart 的 file，path 为“用户id_h”），完成后向handler发送 what 1，
	 * arg1 为HTTP状态（200 表示成功）
	 */
	public void uploadAvatar(Bitmap bitmap, final Handler handler) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("path", AppPreferences.getUserId(context) + "_h")
				.addFormDataPart("file", "avatar.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))
				.build();
		Request request;
		try {
			// A URL that OkHttp cannot parse throws here; it is reported as arg1 400 and nothing
			// is sent.
			request = new Request.Builder().url(ApiUrls.url("user/avatar")).post(body).build();
		} catch (RuntimeException e) {
			handler.sendMessage(handler.obtainMessage(1, 400, 0));
			return;
		}
		new OkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Network errors such as a timeout are reported with arg1 500.
				handler.sendMessage(handler.obtainMessage(1, 500, 0));
			}

			@Override
			public void onResponse(Call call, Response response) {
				int code = response.code();
				// The response is closed before the code is sent, because only the status is used.
				response.close();
				handler.sendMessage(handler.obtainMessage(1, code, 0));
			}
		});
	}

	private static void finish(Handler handler, int what) {
		// A null handler is allowed; the result is then dropped.
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
}
