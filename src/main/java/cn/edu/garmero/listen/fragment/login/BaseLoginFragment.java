/*
 * Shared logic for the login and register forms. Forms switch each other through a static listener
 * list; submit encrypts the email and password, posts them to the given path and decrypts the
 * reply, and onReply turns it into either an error toast or onLoginSuccess. That saves the token,
 * user ID, login ID and nickname, syncs AccountManager, optionally opens the current task screen
 * and finishes the activity.
 */
package cn.edu.garmero.listen.fragment.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.listener.LoginSwitchListener;
import cn.edu.garmero.listen.utils.crypto.CipherHelper;
import cn.edu.garmero.listen.utils.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登录页里登录、注册两个表单的公共部分：切换表单的监听列表、向服务器提交账号密码、登录成功后保存账号。
 * 账号和密码加密后发送，应答也是密文。
 */
public abstract class BaseLoginFragment extends Fragment {
	/** 登录成功后是否打开今日任务，由LoginActivity写入 */
	public static boolean toCurrentTask;
	/**
	 * Static and copy-on-write, so a listener may add or remove itself while switchLoginType
	 * iterates; nulls and duplicates are ignored.
	 */
	private static final CopyOnWriteArrayList<LoginSwitchListener> listeners = new CopyOnWriteArrayList<LoginSwitchListener>();

	private ProgressDialog progressDialog;

	public static void addLoginSwitchListener(LoginSwitchListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeLoginSwitchListener(LoginSwitchListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 请求切换到另一个表单
	 */
	protected static void switchLoginType(LoginType type) {
		for (LoginSwitchListener listener : listeners) {
			listener.onLoginTypeChanged(type);
		}
	}

	/**
	 * 把邮箱和密码提交到path（user/login 或 user/register）
	 */
	protected void submit(String path, final String email, String pwd) {
		final Activity activity = getActivity();
		// Returns before showing progress when detached, so no dialog is left open without a
		// request behind it.
		if (activity == null) {
			return;
		}
		showProgress();
		CipherHelper cipher = CipherHelper.getInstance();
		new HttpRequest().url(ApiUrls.url(path))
				.addParam("email", cipher.encrypt(email))
				.addParam("pwd", cipher.encrypt(pwd))
				.onSuccess(new HttpRequest.SuccessCallback() {
					@Override
					public void success(String response) {
						hideProgress();
						// The reply is decrypted with the same CipherHelper before JSON parsing;
						// hideProgress runs first on both the success and failure paths.
						onReply(email, CipherHelper.getInstance().decrypt(response));
					}
				})
				.onFailure(new HttpRequest.FailureCallback() {
					@Override
					public void failure(String failureReason) {
						hideProgress();
						showToast(getString(R.string.oldscreens_network_error));
					}
				})
				.send(activity);
	}

	void onReply(String email, String reply) {
		try {
			JSONObject o = new JSONObject(reply);
			// When success is false the server message is shown, or the default failure text when
			// that message is empty.
			if (!o.optBoolean("success")) {
				String message = o.optString("message");
				showToast(message.length() > 0 ? message : getString(R.string.oldscreens_login_failed));
				return;
			}
			// t and userId are required: if either is missing, getString or getInt throws and the
			// login-failed toast shows; nickName defaults to an empty string.
			onLoginSuccess(email, o.getString("t"), o.getInt("userId"), o.optString("nickName"));
		} catch (JSONException e) {
			showToast(getString(R.string.oldscreens_login_failed));
		}
	}

	/**
	 * 保存账号，通知账号观察者，关闭登录页（需要时打开今日任务）
	 */
	protected void onLoginSuccess(String email, String token, int userId, String nickName) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Account data is saved before AccountManager.syncLocal runs and before the activity
		// finishes.
		AppPreferences preferences = new AppPreferences(activity);
		preferences.setToken(token);
		preferences.setUserId(userId);
		preferences.setLoginId(email);
		AppPreferences.setNickName(activity, nickName);
		AccountManager.syncLocal(activity);
		showToast(getString(R.string.oldscreens_login_success));
		if (toCurrentTask) {
			Intent intent = new Intent();
			// The task screen is opened by its class name string, with fromWhich set to 2, before
			// finish closes the login page.
			intent.setClassName(activity, "cn.edu.garmero.listen.activity.CurrentTaskActivity");
			intent.putExtra("fromWhich", 2);
			activity.startActivity(intent);
		}
		activity.finish();
	}

	protected void showToast(String text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	private void showProgress() {
		// Indeterminate and not cancelable, so it stays up until a success or failure callback
		// calls hideProgress.
		progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.oldscreens_please_wait), true, false);
	}

	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when not showing, so a later hideProgress does nothing.
		progressDialog = null;
	}
}
