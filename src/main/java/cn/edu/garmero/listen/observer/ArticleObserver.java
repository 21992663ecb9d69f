package cn.edu.garmero.listen.observer;

/**
 * 账号状态（会员、商品、日期变化）改变时收到通知，由 AccountManager 调用
 */
public interface ArticleObserver {
	/**
	 * Takes no arguments; observers read again whatever account state they need.
	 */
	void onAccountChanged();
}
