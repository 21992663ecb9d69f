/*
 * Each step posts one form request and maps the reply to that step's pair of message codes,
 * passing any error text as Message.obj. sendResetCode and resetPassword read replies through
 * errorOf; resetPassword encrypts every field with CipherHelper and decrypts the reply first.
 * verifyResetCode checks a valid flag instead. Network failures in all three steps go through
 * NetworkFailure with a fixed text, and send drops messages when the handler is null.
 */
package cn.edu.garmero.listen.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.utils.crypto.CipherHelper;
import cn.edu.garmero.listen.utils.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码的三步请求：给邮箱发验证码、核对验证码、用验证码设置新密码。
 * 结果以消息发给调用方的Handler：what 为下面的常量，失败时 obj 为提示文字。
 */
public class AccountManager2 {
	public static final int MSG_CODE_SENT = 1;
	public static final int MSG_CODE_SEND_FAILED = 2;
	public static final int MSG_CODE_VALID = 3;
	public static final int MSG_CODE_INVALID = 4;
	public static final int MSG_RESET_SUCCESS = 5;
	public static final int MSG_RESET_FAILED = 6;

	private static AccountManager2 instance;
	private final Context context;

	private AccountManager2(Context context) {
		// Keeps the application context when there is one, so the singleton does not hold on to
		// the first caller's Activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized AccountManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new AccountManager2(context);
		}
		return instance;
	}

	public void sendResetCode(String email, final Handler handler) {
		new HttpRequest().url(ApiUrls.url("password/sendCode"))
				.addParam("email", email)
				.onSuccess(new HttpRequest.SuccessCallback() {
					@Override
					public void success(String response) {
						String error = errorOf(response);
						if (error == null) {
							send(handler, MSG_CODE_SENT, null);
						} else {
							send(handler, MSG_CODE_SEND_FAILED, error);
						}
					}
				})
				.onFailure(new NetworkFailure(handler, MSG_CODE_SEND_FAILED))
				.send(context);
	}

	public void verifyResetCode(String email, String code, final Handler handler) {
		new HttpRequest().url(ApiUrls.url("password/verify"))
				.addParam("email", email)
				.addParam("code", code)
				.onSuccess(new HttpRequest.SuccessCallback() {
					@Override
					public void success(String response) {
						try {
							// Only a valid field equal to true passes. A missing field, false, or
							// text that is not JSON all give MSG_CODE_INVALID with a fixed text
							// rather than the server's message.
							if (new JSONObject(response).optBoolean("valid")) {
								send(handler, MSG_CODE_VALID, null);
								return;
							}
						} catch (JSONException ignored) {
							// 按验证码错误处理
						}
						send(handler, MSG_CODE_INVALID, "验证码错误");
					}
				})
				.onFailure(new NetworkFailure(handler, MSG_CODE_INVALID))
				.send(context);
	}

	/**
	 * 邮箱、验证码和新密码加密后发送，应答也是密文
	 */
	public void resetPassword(String loginId, String code, String newPwd, final Handler handler) {
		CipherHelper cipher = CipherHelper.getInstance();
		new HttpRequest().url(ApiUrls.url("password/reset"))
				.addParam("email", cipher.encrypt(loginId))
				.addParam("code", cipher.encrypt(code))
				.addParam("pwd", cipher.encrypt(newPwd))
				.onSuccess(new HttpRequest.SuccessCallback() {
					@Override
					public void success(String response) {
						// The reply goes through decrypt before errorOf reads it as JSON.
						String error = errorOf(CipherHelper.getInstance().decrypt(response));
						if (error == null) {
							send(handler, MSG_RESET_SUCCESS, null);
						} else {
							send(handler, MSG_RESET_FAILED, error);
						}
					}
				})
				.onFailure(new NetworkFailure(handler, MSG_RESET_FAILED))
				.send(context);
	}

	/**
	 * 应答 {"success":..,"message":..}：成功返回null，否则返回提示文字
	 */
	static String errorOf(String response) {
		try {
			JSONObject o = new JSONObject(response);
			// {"success":true} gives null and {"success":false,"message":"x"} gives x. A false
			// reply with no message, or text that is not JSON, gives the generic 操作失败.
			if (o.optBoolean("success")) {
				return null;
			}
			String message = o.optString("message");
			return message.length() > 0 ? message : "操作失败";
		} catch (JSONException e) {
			return "操作失败";
		}
	}

	static void send(Handler handler, int what, String text) {
		if (handler != null) {
			// Message.obtain binds the message to the handler and sets what and obj; obj is null
			// for success codes.
			handler.sendMessage(Message.obtain(handler, what, text));
		}
	}

	static class NetworkFailure implements HttpRequest.FailureCallback {
		private final Handler handler;
		private final int what;

		NetworkFailure(Handler handler, int what) {
			this.handler = handler;
			this.what = what;
		}

		@Override
		public void failure(String failureReason) {
			// The failure reason is discarded; callers always get this fixed text.
			send(handler, what, "网络连接失败，请稍后重试");
		}
	}
}
