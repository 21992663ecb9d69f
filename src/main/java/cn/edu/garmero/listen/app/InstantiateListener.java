package cn.edu.garmero.listen.app;

/**
 * 页面实例化回调：WordApp.notifyInstantiated 把 ViewPager 的位置交给登记的监听者。
 */
public interface InstantiateListener extends CallbackListener {
	/**
	 * Same signature as the inherited method, so one implementation satisfies both interfaces.
	 */
	void onInstantiateItem(int position);
}
