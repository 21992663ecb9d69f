/*
 * Keeps the legacy account view. Login and VIP state are not held here: each call reads them from
 * AppPreferences. The HTTP calls either store what the server returns in preferences or report
 * back to a caller's Handler. A static copy-on-write list of ArticleObserver receives
 * onAccountChanged from notifyObservers, which runs after logout(true), after each product-list
 * reply or failure, on a day change, after a fetched user info and from syncLocal. One instance is
 * built lazily per process, while the observer methods and onDayChanged are static and need no
 * instance.
 */
package cn.edu.garmero.listen.account;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.bean.pay.Product;
import cn.edu.garmero.listen.manager.DataSyncManager;
import cn.edu.garmero.listen.observer.ArticleObserver;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.utils.crypto.CipherHelper;
import cn.edu.garmero.listen.utils.http.HttpRequest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 旧版账号管理：登录状态、会员状态，账号变化时通知观察者。
 * 登录信息保存在 AppPreferences 中。
 */
public class AccountManager {
	/**
	 * Built by the first getInstance call; getInstance is synchronized so two threads arriving at
	 * once cannot each build one.
	 */
	private static AccountManager instance;
	/**
	 * Copy-on-write lets notifyObservers walk a snapshot while observers are added or removed, so
	 * registration during a notification cannot throw ConcurrentModificationException.
	 */
	private static final CopyOnWriteArrayList<ArticleObserver> observers = new CopyOnWriteArrayList<ArticleObserver>();
	private final Context context;

	private AccountManager(Context context) {
		// Holding the application context keeps the long-lived singleton from pinning an Activity;
		// the given context is kept only when getApplicationContext returns null.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Only the first caller's context is used; the context passed on later calls is ignored.
	 */
	public static synchronized AccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountManager(context);
		}
		return instance;
	}

	/**
	 * 有登录令牌即为已登录
	 */
	public boolean isLoggedIn() {
		// The token is read fresh on every call, so a logout takes effect at the next check.
		CharSequence token = AppPreferences.getToken(context);
		// Both a null token and an empty one count as logged out.
		return !TextUtils.isEmpty(token);
	}

	public boolean isLogin() {
		return isLoggedIn();
	}

	/**
	 * The order matters: a user with both flags set is VIP_OPEN, purchased but not in effect is
	 * VIP_EXPIRED, and neither flag gives VIP_CLOSE.
	 */
	public VipStatus getVipStatus() {
		if (AppPreferences.isVipInEffect(context)) {
			return VipStatus.VIP_OPEN;
		}
		if (AppPreferences.isVipPurchased(context)) {
			return VipStatus.VIP_EXPIRED;
		}
		return VipStatus.VIP_CLOSE;
	}

	/**
	 * 退出登录，清除本地的账号数据并通知观察者
	 */
	public void logout(boolean notify) {
		// This removes the token and both VIP flags, so afterwards isLoggedIn is false and
		// getVipStatus is VIP_CLOSE.
		AppPreferences.clearAccountData(context);
		if (notify) {
			notifyObservers();
		}
	}

	public void clearLogin(boolean notify) {
		logout(notify);
	}

	/**
	 * Volatile so a list set by the success callback is seen by getProducts on any thread.
	 */
	private volatile List<Product> products;

	/**
	 * 最近一次取到的VIP商品列表，还没取到时为null
	 */
	public List<Product> getProducts() {
		return products;
	}

	/**
	 * 向服务器取VIP商品列表（应答 {"data":[...]}），完成后（成功或失败）通知观察者
	 */
	public void requestProducts() {
		new HttpRequest().setUrl(ApiUrls.PRODUCT_LIST)
				.onSuccess(new HttpRequest.SuccessCallback() {
					@Override
					public void success(String response) {
						try {
							// A body that is not a JSON object throws a RuntimeException that is
							// caught below, and the previous list is kept. A reply without "data"
							// makes Gson return null, so products becomes null.
							JsonObject reply = new JsonParser().parse(response).getAsJsonObject();
							products = new Gson().fromJson(reply.get("data"), new TypeToken<List<Product>>() {
							}.getType());
						} catch (RuntimeException e) {
							Logger.debug("AccountManager", "bad product list: " + e);
						}
						// Observers hear of both a good and a bad reply, so they must re-read
						// getProducts and handle null.
						notifyObservers();
					}
				})
				.onFailure(new HttpRequest.FailureCallback() {
					@Override
					public void failure(String failureReason) {
						// On a network failure the old product list is left as it is.
						notifyObservers();
					}
				})
				.send(context);
	}

	/**
	 * 云同步学习记录，完成后向handler发送what
	 */
	public void sync(Handler handler, int what) {
		DataSyncManager.getInstance(context).sync(handler, what);
	}

	/**
	 * 把本地的昵称同步到服务器（user/update），结果以 what 发给handler：arg1 为 200 表示成功，
	 * 失败时 obj 为提示文字
	 */
	public void syncUserInfo(final Handler handler, final int what) {
		// A null token or nickname is sent as "". The Handler gets the caller's what with arg1 200
		// on success and 500 otherwise.
		new HttpRequest().url(ApiUrls.url("user/update"))
				.addParam("t", AppPreferences.getToken(context) == null ? "" : AppPreferences.getToken(context))
				.addParam("key", "nickName")
				.addParam("value", AppPreferences.getNickName(context) == null ? "" : AppPreferences.getNickName(context))
				.onSuccess(new HttpRequest.SuccessCallback() {
					@Override
					public void success(String response) {
						try {
							JSONObject o = new JSONObject(response);
							// When success is false, obj is the server's message or the default
							// text. A body that cannot be parsed gives 500 with a null obj.
							if (o.optBoolean("success")) {
								handler.sendMessage(handler.obtainMessage(what, 200, 0));
							} else {
								handler.sendMessage(handler.obtainMessage(what, 500, 0, o.optString("message", "更新失败了")));
							}
						} catch (JSONException e) {
							handler.sendMessage(handler.obtainMessage(what, 500, 0));
						}
					}
				})
				.onFailure(new HttpRequest.FailureCallback() {
					@Override
					public void failure(String failureReason) {
						handler.sendMessage(handler.obtainMessage(what, 500, 0, "网络连接失败，请稍后重试"));
					}
				})
				.send(context);
	}

	/** changePassword 的结果：成功；失败时 obj 为提示文字 */
	public static final int MSG_CHANGE_PWD_SUCCESS = 1;
	/**
	 * These are the message's what codes. changePassword takes no what from the caller, so a
	 * Handler shared with other requests must not use 1 or 2 for anything else.
	 */
	public static final int MSG_CHANGE_PWD_FAILED = 2;

	/**
	 * 修改当前账号的密码：登录名、原密码、新密码加密后发送，应答也是密文，结果发给handler
	 */
	public void changePassword(String oldPwd, String newPwd, final Handler handler) {
		// The login id and both passwords are each encrypted before they are sent as form
		// parameters.
		CipherHelper cipher = CipherHelper.getInstance();
		new HttpRequest().url(ApiUrls.url("user/changePwd"))
				.addParam("loginId", cipher.encrypt(new AppPreferences(context).getLoginId()))
				.addParam("oldPwd", cipher.encrypt(oldPwd))
				.addParam("newPwd", cipher.encrypt(newPwd))
				.onSuccess(new HttpRequest.SuccessCallback() {
					@Override
					public void success(String response) {
						// The reply is decrypted before parsing. Text that is not JSON after
						// decrypting ends as MSG_CHANGE_PWD_FAILED with the default text.
						String reply = CipherHelper.getInstance().decrypt(response);
						try {
							JSONObject o = new JSONObject(reply);
							if (o.optBoolean("success")) {
								handler.sendMessage(handler.obtainMessage(MSG_CHANGE_PWD_SUCCESS));
							} else {
								handler.sendMessage(handler.obtainMessage(MSG_CHANGE_PWD_FAILED, o.optString("message", "修改失败")));
							}
						} catch (JSONException e) {
							handler.sendMessage(handler.obtainMessage(MSG_CHANGE_PWD_FAILED, "修改失败"));
						}
					}
				})
				.onFailure(new HttpRequest.FailureCallback() {
					@Override
					public void failure(String failureReason) {
						handler.sendMessage(handler.obtainMessage(MSG_CHANGE_PWD_FAILED, "网络连接失败，请稍后重试"));
					}
				})
				.send(context);
	}

	/**
	 * 日期变化：当天的状态已重置，通知观察者刷新
	 */
	public static void onDayChanged(Context context) {
		Logger.debug("AccountManager", "day changed");
		// This is static and changes no preferences; it only makes registered observers re-read
		// the account state.
		notifyObservers();
	}

	/**
	 * 已登录但本地缺少用户id时，按令牌向服务器（user/info）取回用户id和昵称
	 */
	public void fetchUserInfo() {
		// On success the userId and nickname are stored and observers are notified through
		// syncLocal. A failure or a bad reply is only logged.
		new HttpRequest().url(ApiUrls.url("user/info"))
				.addParam("t", AppPreferences.getToken(context))
				.onSuccess(new HttpRequest.SuccessCallback() {
					@Override
					public void success(String response) {
						try {
							JSONObject o = new JSONObject(response);
							if (o.optBoolean("success")) {
								// getInt throws when userId is missing or not a number, and it
								// runs before the nickname is set, so in that case neither value
								// is saved.
								new AppPreferences(context).setUserId(o.getInt("userId"));
								// optString gives "" when nickName is absent, which overwrites any
								// stored nickname with an empty one.
								AppPreferences.setNickName(context, o.optString("nickName"));
								syncLocal(context);
							}
						} catch (JSONException e) {
							Logger.info("user/info: " + e.getMessage());
						}
					}
				})
				.onFailure(new HttpRequest.FailureCallback() {
					@Override
					public void failure(String failureReason) {
						Logger.info("user/info: " + failureReason);
					}
				})
				.send(context);
	}

	/**
	 * 用本地保存的账号数据刷新观察者
	 */
	public static void syncLocal(Context context) {
		// Creates the singleton first if needed, so it is bound to this context before observers
		// run.
		getInstance(context);
		notifyObservers();
	}

	public static void addObserver(ArticleObserver observer) {
		// Null is ignored, and an observer that equals one already in the list is not added a
		// second time.
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public static void removeObserver(ArticleObserver observer) {
		observers.remove(observer);
	}

	public static void registerObserver(ArticleObserver observer) {
		addObserver(observer);
	}

	public static void unregisterObserver(ArticleObserver observer) {
		removeObserver(observer);
	}

	/**
	 * Observers are called one after another on the calling thread, which may be an HTTP callback
	 * thread.
	 */
	static void notifyObservers() {
		for (ArticleObserver observer : observers) {
			observer.onAccountChanged();
		}
	}
}
