/*
 * Singleton that sends a nickname change together with the stored login token. It turns the JSON
 * reply into one of three status codes, delivered as Message.what on the caller's Handler. A
 * network failure and an unparseable reply both map to CHANGE_ACCOUNT_STATUS_FAILED.
 */
package cn.edu.garmero.listen.net;

import android.content.Context;
import android.os.Handler;

import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.utils.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版修改账号资料的请求，结果以消息发给调用方的Handler
 */
public class AccountRequestManager {
	public static final int CHANGE_ACCOUNT_STATUS_SUCCESS = 1;
	/** CHANGE_ACCOUNT_STATUS_SUCCESS + 1：昵称含非法字符 */
	public static final int CHANGE_ACCOUNT_STATUS_ILLEGAL = CHANGE_ACCOUNT_STATUS_SUCCESS + 1;
	public static final int CHANGE_ACCOUNT_STATUS_FAILED = 3;

	private static AccountRequestManager instance;
	private final Context context;

	private AccountRequestManager(Context context) {
		// Keeps the application context when there is one, so the singleton does not hold on to
		// the first caller's Activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized AccountRequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountRequestManager(context);
		}
		return instance;
	}

	/**
	 * 修改昵称：t（登录令牌）、key=nickName、value
	 */
	public void changeNickName(String nickName, final Handler handler) {
		new HttpRequest().url(ApiUrls.url("user/update"))
				.addParam("t", AppPreferences.getToken(context))
				.addParam("key", "nickName")
				.addParam("value", nickName)
				.onSuccess(new HttpRequest.SuccessCallback() {
					@Override
					public void success(String response) {
						// Failed is the default. Only success true gives 1, a false reply whose
						// message contains 字符 gives 2, and any other false reply stays 3.
						int what = CHANGE_ACCOUNT_STATUS_FAILED;
						try {
							JSONObject o = new JSONObject(response);
							if (o.optBoolean("success")) {
								what = CHANGE_ACCOUNT_STATUS_SUCCESS;
							} else if (o.optString("message").contains("字符")) {
								what = CHANGE_ACCOUNT_STATUS_ILLEGAL;
							}
						} catch (JSONException ignored) {
							// 按失败处理
						}
						handler.sendMessage(handler.obtainMessage(what));
					}
				})
				.onFailure(new HttpRequest.FailureCallback() {
					@Override
					public void failure(String failureReason) {
						// The failure reason is dropped; the caller only ever sees status 3.
						handler.sendMessage(handler.obtainMessage(CHANGE_ACCOUNT_STATUS_FAILED));
					}
				})
				.send(context);
	}
}
