/*
 * Singleton that observes AccountManager and forwards each account change as message 0 to the
 * handler set last. Setting a new handler replaces the old one, and setting null stops forwarding.
 */
package cn.edu.garmero.listen.manager;

import android.content.Context;
import android.os.Handler;

import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.observer.ArticleObserver;

/**
 * 个人信息（余额等）变化的通知：账号数据改变时向登记的 handler 发送 what 0。
 * 同一时间只登记一个 handler（最近显示的页面）。
 */
public class UserInfoManager implements ArticleObserver {
	private static UserInfoManager instance;
	private Handler refreshHandler;

	private UserInfoManager() {
	}

	public static synchronized UserInfoManager getInstance(Context context) {
		if (instance == null) {
			instance = new UserInfoManager();
			// The observer is registered once, when the singleton is first created.
			AccountManager.addObserver(instance);
		}
		return instance;
	}

	public void setRefreshHandler(Handler handler) {
		refreshHandler = handler;
	}

	@Override
	public void onAccountChanged() {
		// The field is read once into a local, so a concurrent setRefreshHandler(null) cannot
		// clear it between the check and the send.
		Handler handler = refreshHandler;
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
}
