/*
 * Singleton keeping the application context. checkPayResult queues MSG_PAY_FAILED on the given
 * handler at once without making any request, so this class never sends MSG_PAY_SUCCESS.
 */
package cn.edu.garmero.listen.user;

import android.content.Context;
import android.os.Handler;

/**
 * 旧版支付结果查询。本程序没有可用的支付渠道：查询的结果总是“未支付”，
 * 经 handler 以 MSG_PAY_FAILED 告知调用方。
 */
public class PayManager {
	/** checkPayResult 的结果：已支付 / 未支付 */
	public static final int MSG_PAY_SUCCESS = 1;
	public static final int MSG_PAY_FAILED = 2;

	private static PayManager instance;
	private final Context context;

	private PayManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized PayManager getInstance(Context context) {
		if (instance == null) {
			instance = new PayManager(context);
		}
		return instance;
	}

	/**
	 * 查询刚才的支付是否完成，结果发给handler
	 */
	public void checkPayResult(Handler handler) {
		handler.sendMessage(handler.obtainMessage(MSG_PAY_FAILED));
	}
}
